/*
 * Finds signing certificates kept under the NPKI folder of external storage, where each
 * certificate folder sits below a provider folder's User folder and holds a signCert.der
 * certificate and a signPri.key key file. The scanning and lookup methods walk those folders and
 * pass each found pair to readCertInfo, which parses the certificate with the X.509
 * CertificateFactory and copies its serial, subject, issuer and validity dates into an
 * IBLCertInfo. Listing results live in the shared userCerts field, which is rebuilt on every scan
 * and handed out as copies. loadCertificate fills the certificate field that getCertificate and
 * getSignatureAlgorithm read, and root certificates come from bundled assets rather than storage.
 */
package com.zenvatra.saib.pki.certfind;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.zenvatra.saib.pub.AIBLog;
import com.zenvatra.saib.pub.IBLCertInfo;
import com.zenvatra.saib.pub.SmartAIB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CertFinder {
  /**
   * Provider folder names scanned by loadUserCerts and loadUserCertsIgnoreCase; findMatchingCert
   * does not use this list and instead walks every folder under NPKI.
   */
  public static final String[] caProviders = {
      "CrossCert", "KICA", "NCASign", "SignKorea", "TradeSign", "yessign"
  };
  /**
   * Built from the runtime class, so a subclass logs under its own simple name.
   */
  String tag = this.getClass().getSimpleName().trim();
  /**
   * Replaced by each scan; every entry's index equals its position in this list.
   */
  private ArrayList<IBLCertInfo> userCerts = new ArrayList<IBLCertInfo>();
  /**
   * Written only by loadCertificate; null before the first load or after a failed one.
   */
  X509Certificate certificate = null;
  /**
   * Filled by loadRootCerts, which appends without clearing first.
   */
  protected ArrayList<X509Certificate> rootCerts = new ArrayList<X509Certificate>();

  /**
   * Parses six DER root certificates from fixed asset paths, in order, and appends each one to
   * rootCerts, returning that same field rather than a copy. Calling it twice adds all six again,
   * and an open or parse failure throws after the earlier certificates have already been added.
   */
  private ArrayList<X509Certificate> loadRootCerts(Context context) throws IOException, CertificateException {
    X509Certificate rootCert = null;
    InputStream is;
    AssetManager assetManager = context.getAssets();
    // One factory instance is reused for all six parses.
    CertificateFactory cf = CertificateFactory.getInstance("X.509");
    is = assetManager.open("certstorage/root/143f06757a32fb4a04efe58ae847a92e28462f81/cert.der");
    rootCert = (X509Certificate) cf.generateCertificate(is);
    rootCerts.add(rootCert);

    is = assetManager.open("certstorage/root/2df9c06ae840c62438fb338257ebd9dc0f95a0b2/cert.der");
    rootCert = (X509Certificate) cf.generateCertificate(is);
    rootCerts.add(rootCert);

    is = assetManager.open("certstorage/root/5e8d54cd0953a9279f79a5ee62b6702271a08bd9/cert.der");
    rootCert = (X509Certificate) cf.generateCertificate(is);
    rootCerts.add(rootCert);

    is = assetManager.open("certstorage/root/cc22a24b26870ae00fcada35ed6904bcc43c68d2/cert.der");
    rootCert = (X509Certificate) cf.generateCertificate(is);
    rootCerts.add(rootCert);

    is = assetManager.open("certstorage/root/e76d641b04091c92f9cb5c47b95f09339926eb44/cert.der");
    rootCert = (X509Certificate) cf.generateCertificate(is);
    rootCerts.add(rootCert);

    is = assetManager.open("certstorage/root/ef6ae6aa613c3d225296fc08dff93cca47512ce0/cert.der");
    rootCert = (X509Certificate) cf.generateCertificate(is);
    rootCerts.add(rootCert);

    return rootCerts;
  }

  /*
  *  Sdcard에서 인증서 폴더 scan시 npki 폴더 밑의 USER인증서만
  * 리스트에 담는다.
  * */


  private int loadUserCerts() {
    AIBLog.logInfo(tag, "makeUserCertList call");
    // Dropping the old list before scanning means entries from an earlier scan never survive and
    // indexes restart at zero.
    if (userCerts != null) {
      userCerts.clear();
      userCerts = null;
    }
    userCerts = new ArrayList<IBLCertInfo>();

    File storage = Environment.getExternalStorageDirectory();
    if (storage != null) {
      AIBLog.logDebug(tag, "Extern Storage Path[" + storage.getAbsolutePath() + "]");
      // For example, a storage root of /storage/emulated/0 gives /storage/emulated/0/NPKI/, and
      // each provider is then looked up as NPKI/<provider>/User/.
      String certRoot = storage.getAbsolutePath() + "/NPKI/";
      for (int i = 0; i < caProviders.length; i++) {
        String certPath = certRoot + caProviders[i] + "/" + "User" + "/";
        File certDir = new File(certPath);
        if (certDir.exists() == false) {
          continue;
        }
        if (certDir.isDirectory()) {
          File[] dirs = certDir.listFiles();
          // listFiles returns null on an I/O error, so the null test in the loop condition skips
          // that provider instead of throwing.
          for (int j = 0; dirs != null && j < dirs.length; j++) {
            if (dirs[j].isDirectory()) {
              String keyPath = dirs[j].getAbsolutePath() + "/signPri.key";
              String certPath2 = dirs[j].getAbsolutePath() + "/signCert.der";
              File keyFile = new File(keyPath);
              File certFile = new File(certPath2);
              // File names are matched exactly as written, so on case-sensitive storage a folder
              // whose files use other capitalization is skipped here; loadUserCertsIgnoreCase
              // accepts those.
              if (keyFile.exists() && certFile.exists()) {
                // 인증서 정보를 읽어 리스트에 담는다.
                IBLCertInfo certInfo = readCertInfo(keyFile, certFile);

                // Folders whose certificate cannot be parsed are dropped, and because index is
                // taken from the current size before the add, the kept entries are still numbered
                // 0, 1, 2 without gaps.
                if (certInfo != null) {
                  certInfo.index = userCerts.size();
                  AIBLog.logDebug(tag, "CertInfo[" + certInfo.toJson() + "]");
                  userCerts.add(certInfo);
                }
              }
            }
          }
        }
      }
    }
    // Zero when external storage is null or no folder has both files.
    return userCerts.size();
  }

  /*
  * IgnoreCase 매칭만 다른 로직
  * sd카드 안의 인증서 폴더 탐색후 결과값을 리턴
  * */

  private int loadUserCertsIgnoreCase() {
    AIBLog.logInfo(tag, "makeUserCertList call");
    if (userCerts != null) {
      userCerts.clear();
      userCerts = null;
    }
    userCerts = new ArrayList<IBLCertInfo>();

    File storage = Environment.getExternalStorageDirectory();
    if (storage != null) {
      AIBLog.logError(tag, "Extern Storage Path[" + storage.getAbsolutePath() + "]");
      String certRoot = storage.getAbsolutePath() + "/NPKI/";
      for (int i = 0; i < caProviders.length; i++) {
        String certPath = certRoot + caProviders[i] + "/" + "User" + "/";
        File certDir = new File(certPath);

        if (certDir.exists() == false) {
          continue;
        }
        if (certDir.isDirectory()) {
          File[] dirs = certDir.listFiles();
          for (int j = 0; dirs != null && j < dirs.length; j++) {
            String keyPath = "", certPath2 = "";
            File keyFile = null, certFile = null;
            File[] folderInFiles = null;
            AIBLog.logDebug("SmartAIB", "SmartAIB Certlist : " + dirs[j].getAbsolutePath());
            if (dirs[j].isDirectory()) {
              folderInFiles = null;
              folderInFiles = dirs[j].listFiles();
              // An unreadable certificate folder is skipped rather than aborting the scan.
              if (folderInFiles == null) continue;
              for (File folderInFile : folderInFiles) {
                // Uppercasing with a fixed locale lets names such as SignPri.KEY and signpri.key
                // both match; if a folder holds several such variants, the last one listed wins.
                String upper_file = folderInFile.getName().toUpperCase(Locale.US);
                if (upper_file.equals("SIGNPRI.KEY") == true) {
                  keyPath = dirs[j].getAbsolutePath() + "/" + folderInFile.getName();
                  keyFile = null;
                  keyFile = new File(keyPath);
                } else if (upper_file.equals("SIGNCERT.DER") == true) {
                  certPath2 = dirs[j].getAbsolutePath() + "/" + folderInFile.getName();
                  certFile = null;
                  certFile = new File(certPath2);
                }
              }
              // A folder is read only when both the key file and the certificate file were seen.
              if (keyFile != null && certFile != null) {
                // 인증서 정보를 읽어 리스트에 담는다.
                IBLCertInfo certInfo = readCertInfo(keyFile, certFile);

                if (certInfo != null) {
                  certInfo.index = userCerts.size();
                  AIBLog.logDebug(tag, "CertInfo[" + certInfo.toJson() + "]");
                  userCerts.add(certInfo);
                }
              }
            }
          }
        }
      }
    }
    return userCerts.size();
  }

  /**
   * X509 인증서 파일의 정보를 읽는다.
   *
   * @param keyFile
   * @param certFile
   * @return IBLCertInfo
   */
  public IBLCertInfo readCertInfo(File keyFile, File certFile) {
    // Returns null when certFile is null, missing or unparsable. keyFile is never opened here,
    // only its path is recorded, and it may be null.
    IBLCertInfo result = null;
    if (certFile != null) {
      try {
        if (certFile.exists()) {
          X509Certificate certificate = null;
          FileInputStream fis = new FileInputStream(certFile);
          try {
            // The finally block closes the stream even when parsing throws; the catch below then
            // leaves result as null.
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(fis);
          } finally {
            fis.close();
          }
          IBLCertInfo certInfo = new IBLCertInfo();
          certInfo.certPath = certFile.getAbsolutePath();
          if (keyFile != null)
            certInfo.keyPath = keyFile.getAbsolutePath();
          certInfo.serialNumber = certificate.getSerialNumber().toString();


          certInfo.subjectDN = certificate.getSubjectX500Principal().getName();
          // For an empty subject, the name of the certificate's folder is used instead. For
          // example, /sdcard/NPKI/P/User/abc/signCert.der is cut to /sdcard/NPKI/P/User/abc, then
          // to abc.
          if (certInfo.subjectDN == null || "".equals(certInfo.subjectDN)) {
            certInfo.subjectDN = certInfo.certPath.substring(0, certInfo.certPath.lastIndexOf("/"));
            // If the path's only slash was the leading one, the cut string is empty, so the code
            // falls back to the principal name.
            if (certInfo.subjectDN.indexOf("/") >= 0)
              certInfo.subjectDN = certInfo.subjectDN.substring(certInfo.subjectDN.lastIndexOf("/") + 1);
            else
              certInfo.subjectDN = certificate.getSubjectX500Principal().getName();
          }
          // subjectName and issuerName hold the same strings as subjectDN and issuerDN, in the
          // format returned by X500Principal.getName.
          certInfo.subjectName = certificate.getSubjectX500Principal().getName();
          certInfo.issuerDN = certificate.getIssuerX500Principal().getName();
          certInfo.issuerName = certificate.getIssuerX500Principal().getName();
          // A new formatter is made on each call. It produces a four-digit year, two-digit month
          // and two-digit day joined by dots, in the device's default time zone.
          DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
          certInfo.notBefore = formatter.format(certificate.getNotBefore());
          certInfo.notAfter = formatter.format(certificate.getNotAfter());
          certInfo.certificate = certificate;
          result = certInfo;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /*
   * 입력한 DN(과 시리얼넘버)을 디스크에 있는 signCert의 값과 비교하여
   * 일치하는 인증서 폴더를 aibVal에 설정한다.
   * 일치하면 null, 아니면 에러 메시지를 리턴.
   */
  public String findMatchingCert(SmartAIB aibVal, String inputDN, String inputSerial) {
    AIBLog.logInfo(tag, "checkUserCert call");
    File storage = null;
    // A failure to reach external storage is treated the same as a null directory.
    try {
      storage = Environment.getExternalStorageDirectory();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (storage == null) {
      AIBLog.logError(tag, "[SYS500] 인증서 폴더에 접근할 수 없습니다");
      return "[SYS500] 인증서 폴더에 접근할 수 없습니다";
    }
    AIBLog.logError(tag, "Extern Storage Path[" + storage.getAbsolutePath() + "]");
    File certBaseDirectory = new File(storage.getAbsolutePath() + "/NPKI/");
    IBLCertInfo certInfo = null;

    File signCertFile = null;
    File signPriFile = null;
    // Failures are reported as a coded message string; null is returned only on a match.
    if (certBaseDirectory.isDirectory() == false || certBaseDirectory.exists() == false) {
      return "[SYS500] /NPKI/ 가 없습니다.";
    }

    // This local array shadows the static caProviders field, so every folder under NPKI is
    // searched, not only the listed provider names.
    File[] caProviders = certBaseDirectory.listFiles();
    if (caProviders == null) {
      return "[SYS500] 인증서 폴더에 접근할 수 없습니다";
    }
    // Holds the message for the last folder that failed a check; when no folder failed and none
    // matched, the not-found message is returned.
    String errinfo = null;
    for (File caProvider : caProviders) {
      File userCertBase = new File(caProvider.getAbsolutePath() + File.separator + "User" + File.separator);
      // User 폴더가 안에 있는지 여부 체크
      if (userCertBase.exists() == false || userCertBase.isDirectory() == false)
        continue;

      File[] userCertInfoBases = userCertBase.listFiles();
      if (userCertInfoBases == null) continue;
      for (File infoBase : userCertInfoBases) {
        if (infoBase.isDirectory()) {
          File[] infofiles = infoBase.listFiles();
          if (infofiles == null) continue;
          // Reset for each folder so a file found in an earlier folder is never paired with this
          // one.
          signCertFile = null;
          signPriFile = null;
          for (File file : infofiles) {
            String fileType = file.getName().toUpperCase(Locale.KOREA);
            if (fileType.compareTo("SIGNCERT.DER") == 0) {
              signCertFile = file;
            } else if (fileType.compareTo("SIGNPRI.KEY") == 0) {
              signPriFile = file;
            }
          }
          // The message is overwritten on each failing folder, so only the last problem seen is
          // reported when nothing matches.
          if (signCertFile == null) {
            errinfo = "[SYS404] 인증서 파일을 찾을 수 없습니다.(signCert.der)";
            continue;
          }
          if (signPriFile == null) {
            errinfo = "[SYS404] 인증서 파일을 찾을 수 없습니다.(signPri.key)";
            continue;
          }
          certInfo = readCertInfo(signPriFile, signCertFile);
          if (certInfo == null) {
            errinfo = "[SYS500] 인증서 파일에 문제가 있습니다.";
            continue;
          }
          // The disk DN is uppercased but inputDN is not, so the caller must pass an uppercase DN
          // for a match; a null inputDN throws NullPointerException here.
          String diskName = certInfo.subjectDN.toUpperCase(Locale.KOREA);
          AIBLog.logDebug("SmartAIB", "DISK NAME:" + diskName + " " + "INPUT NAME:" + inputDN);
          if (inputDN.equals(diskName) == true) {
            AIBLog.logDebug(tag, "CertInfo[" + certInfo.toJson() + "]");
            // With a null or empty serial, the first folder whose DN matches is accepted without
            // checking the serial.
            if (inputSerial != null && inputSerial.length() > 0) {
              AIBLog.logDebug(tag, "certSerial:" + certInfo.serialNumber + "  inputSerial:" + inputSerial);
              // serialNumber is the decimal string of a BigInteger, so inputSerial must be given
              // in decimal; uppercasing leaves the digits unchanged.
              if (inputSerial.equals(certInfo.serialNumber.toUpperCase(Locale.KOREA))) {
                int index = certInfo.certPath.lastIndexOf("/");
                // The directory keeps its trailing slash: /a/User/abc/signCert.der gives
                // /a/User/abc/.
                aibVal.certDirectory = certInfo.certPath.substring(0, index + 1);
                return null;
              } else {
                // The search continues, so a later folder with the same DN and the right serial
                // can still match.
                errinfo = "[SYS404] 인증서 파일을 찾을 수 없습니다.(시리얼넘버불일치)";
              }
            } else {
              int index = certInfo.certPath.lastIndexOf("/");
              aibVal.certDirectory = certInfo.certPath.substring(0, index + 1);
              return null;
            }
          }
        }
      }
    }
    return errinfo != null ? errinfo : "[SYS404] 인증서 파일을 찾을 수 없습니다.(DN불일치)";
  }

  /**
   * 인증서 정보를 갖고 있는 리스트를 리턴한다.
   *
   * @return ArrayList<IBLCertInfo>
   */
  public ArrayList<IBLCertInfo> getUserCerts() {
    // Storage is rescanned on every call, so the result reflects the folders present now.
    loadUserCerts();
    // The returned list is new, but it holds the same IBLCertInfo objects as userCerts, so
    // changing an entry also changes the one held in the field.
    ArrayList<IBLCertInfo> certs = new ArrayList<IBLCertInfo>();
    for (int i = 0; i < userCerts.size(); i++) {
      certs.add(userCerts.get(i));
    }
    return certs;
  }

  /**
   * signCert파일을 x509규격으로 읽어들여 X509Certificate에 적재
   *
   * @param strCertPath
   * @return boolean
   */
  public boolean loadCertificate(String strCertPath) {
    boolean ret = false;
    // Cleared first, so any failure below leaves certificate null and getSignatureAlgorithm
    // returns an empty string.
    certificate = null;
    File certfile = new File(strCertPath);
    if (certfile.exists() == false) return false;
    X509Certificate certificateTemp = null;
    try {
      FileInputStream fis = new FileInputStream(certfile);
      try {
        certificateTemp = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(fis);
        certificate = certificateTemp;
      } finally {
        fis.close();
      }
      // Reached only after both the parse and the close have succeeded.
      ret = true;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (CertificateException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return ret;
  }


  /*
   * 디스크에 있는 인증서의 정보값들을 읽어들인다.
   * */

  public IBLCertInfo readCertInfoFromDir(String dir) {
    File certDir = new File(dir);
    IBLCertInfo certInfo = null;
    if (!certDir.exists() || !certDir.isDirectory()) {
      AIBLog.logDebug(tag, "Cert Folder not exist");
      return null;
    }
    File[] files = certDir.listFiles();
    if (files == null) return null;
    File signPri = null, signCert = null;
    for (int j = 0; j < files.length; j++) {
      File file = files[j];
      // Only regular files count, so a subfolder named signCert.der is ignored.
      if (file.isFile()) {
        String name = file.getName().toUpperCase(Locale.US);
        if (name.compareTo("SIGNPRI.KEY") == 0) {
          signPri = file;
        } else if (name.compareTo("SIGNCERT.DER") == 0) {
          signCert = file;
        }
      }
    }
    // Unlike findMatchingCert, this does not say which of the two files is missing.
    if (signPri == null || signCert == null) {
      AIBLog.logDebug(tag, "SignPri.key or signCert.der file not exist");
      return null;
    }
    // Still null if the certificate file cannot be parsed.
    certInfo = this.readCertInfo(signPri, signCert);
    return certInfo;
  }


  /**
   * 인증서 정보를 갖고 있는 리스트를 리턴한다.(IgnoreCase 매칭만 다른 로직)
   *
   * @return ArrayList<IBLCertInfo>
   */

  public ArrayList<IBLCertInfo> getUserCertsIgnoreCase() {
    // Rescans on every call, like getUserCerts, but matches file names regardless of case.
    loadUserCertsIgnoreCase();
    ArrayList<IBLCertInfo> certs = new ArrayList<IBLCertInfo>();
    for (int i = 0; i < userCerts.size(); i++) {
      certs.add(userCerts.get(i));
    }
    return certs;
  }


  public X509Certificate getCertificate() {
    // Null until loadCertificate succeeds, and null again after a failed load.
    return certificate;
  }


  /**
   * 리스트 변수 리셋
   */
  public void clearUserCerts() {
    // Empties the list in place; the next getUserCerts or getUserCertsIgnoreCase call rebuilds it
    // anyway.
    if (userCerts != null) {
      userCerts.clear();
    }
  }

  /**
   * x509 시그니쳐 인증서 알고리즘조회
   *
   * @return String
   */
  public String getSignatureAlgorithm() {
    String alg = "";
    if (certificate == null) return alg;
    // Returns the JCA algorithm name of the loaded certificate, for example SHA256withRSA.
    alg = certificate.getSigAlgName();
    return alg;
  }
}
