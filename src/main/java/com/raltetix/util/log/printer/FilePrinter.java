package com.raltetix.util.log.printer;

import android.text.TextUtils;

import com.raltetix.util.log.RLog;
import com.raltetix.util.log.RLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

/**
 * 로그를 파일로 저장하는 로거.
 *
 * @see ILogPrinter
 */
@Deprecated
public class FilePrinter implements IAsyncLogPrinter {
    private final SimpleDateFormat logDateFormatter;

    private final StringBuilder logMessageBuilder;

    private OutputStreamWriter streamWriter = null;
    private RLog.Level minPrintLevel = RLog.Level.VERBOSE;
    private File logFile;

    private final String name;

    /**
     * 로거 이름의 기본값은 클래스의 단순 이름과 로그파일의 절대 경로.
     * @param logFile 로그 파일의 경로
     * @exception IOException 파일 쓰기 에러
     */
    public FilePrinter(File logFile) throws IOException {
        this(null , logFile);
    }

    /**
     * 로거 이름의 기본값은 클래스의 단순 이름과 로그파일의 절대 경로.
     * @param logPath 로그 파일의 경로
     * @exception IOException 파일 쓰기 에러
     */
    public FilePrinter(String logPath) throws IOException {
        this(null, new File(logPath));
    }

    /**
     * 로거 이름: 임의 입력.
     * @param name 로거 이름
     * @param logFile 로그 파일의 경로
     * @exception NullPointerException logFile 가 null일때
     * @exception IOException 파일 쓰기 에러
     */
    public FilePrinter(String name ,File logFile) throws IOException {
        super();
        // Gives month-day then hour:minute:second.millis, two digits per field and three for the
        // millis.
        this.logDateFormatter = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
        this.logMessageBuilder = new StringBuilder();

        if(TextUtils.isEmpty(name)) {
            // The default name includes the absolute path, so printers writing to different files
            // are not equal.
            name = getClass().getSimpleName() + "[" + logFile.getAbsolutePath() + "]";
        }

        Objects.requireNonNull(logFile, "logFile == null");

        this.name = name;
        setLogFile(logFile);
    }

    /**
     * 로거 이름: 임의 입력.
     * @param name 로거 이름
     * @param logPath 로그 파일의 경로
     * @exception IOException 파일 쓰기 에러
     * @exception NullPointerException logFile 가 null일때
     */
    public FilePrinter(String name ,String logPath) throws IOException {
        this(name, new File(logPath));
    }


    /**
     * Synchronized with setLogFile and closeStream so a write never hits a stream that is being
     * swapped or closed. With no stream open, the message is dropped silently.
     */
    private synchronized void printLogMessage(final String logMessage) {
        if(streamWriter == null) {
            return;
        }

        try {
            streamWriter.write(logMessage);
            // Flushes each message so the file stays current, at the cost of one flush per log.
            streamWriter.flush();
        } catch (IOException e) {
            // Write failures are only printed and never reach the caller.
            e.printStackTrace();
        }
    }

    /**
     * 로그 파일을 삭제한다.
     * @return 성공여부
     */
    public synchronized boolean clearLogs(){
        if(logFile == null) {
            return true;
        }

        // The stream is closed before the delete. logFile is left null, so printing drops messages
        // and getLogFile returns null until setLogFile is called.
        closeStream();
        boolean result = logFile.delete();
        logFile = null;
        return result;
    }

    /**
     * 로그에 사용한 스트림을 종료한다.
     *     로그를 작성하면서 사용한 스트림을 바로 종료한다. {@link #print(String, RLog.Level, String)}
     *     파일을 사용할 별도 프로세스가 있다면 이 메서드를 통해 접근 금지를 시킨다.
     *
     * @see OutputStreamWriter#close()
     * @see OutputStreamWriter#flush()
     */
    public synchronized void closeStream(){
        if(streamWriter == null) {
            return;
        }

        try {
            // A footer with the close time is written before closing.
            String finishMessage;
            synchronized (logMessageBuilder) {
                finishMessage = "----- finish log [" + logDateFormatter.format(System.currentTimeMillis()) + "] -----\n";
            }
            streamWriter.write(finishMessage);
            streamWriter.flush();
            streamWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Nulled even if closing fails, so a broken stream is never reused.
            streamWriter = null;
        }
    }

    /**
     * 다른 객체와 동일성을 비교한다.
     * <p>
     * {@link ILogPrinter} 의 인터페이스를 구현하면서 이름이 같은 로거는 동일한것으로 판단한다.
     * @param obj 비교할 객체
     *
     * @return true 비교대상이 동일, false 다름.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj != null && obj instanceof  ILogPrinter) && getName().equals(((ILogPrinter)obj).getName());
    }

    /**
     * 로그파일을 받는다.
     *     이 파일을 직접 사용하고 있다면 종료하고 사용하도록 한다.
     *
     * @return 로그파일
     *
     * @see #closeStream
     */
    public synchronized File getLogFile() {
        // Closes the stream as a side effect, so later logs are dropped until setLogFile or
        // swapLogFile opens a new one.
        if(streamWriter != null) {
            closeStream();
        }
        return logFile;
    }
    /**
     * 로거 이름을 받는다.
     *
     * @return 로거 이름
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    /**
     * 로그를 인자를 파싱해서 파일에 저장한다.
     *
     * @param printTime 로그 시간
     * @param threadId 스레드 아이디
     * @param keyword 로그 키워드
     * @param level 로그 레벨
     * @param message 로그 메세지
     */
    @Override
    public void print(final long printTime, final long threadId ,final String keyword, final RLog.Level level, final String message) {
        if(level.ordinal() < minPrintLevel.ordinal()) {
            return;
        }

        final String logMessage;
        // The builder is shared, so building and resetting happen under its lock; otherwise two
        // threads could mix their messages. Each line reads: time, thread id, level key/keyword,
        // message.
        synchronized (logMessageBuilder) {
            logMessage = logMessageBuilder.append(logDateFormatter.format(printTime)).append(" ")
                    .append(threadId).append(" ")
                    .append(level.key()).append("/")
                    .append(keyword).append(" ")
                    .append(message).append("\n")
                    .toString();
            logMessageBuilder.setLength(0);
        }

        // Written outside the builder lock, so formatting does not wait on file I/O.
        printLogMessage(logMessage);
    }

    /**
     * 로그를 인자를 파싱해서 파일에 저장한다.
     *
     * @param keyword 로그 키워드
     * @param level 로그 레벨
     * @param message 로그 메세지
     */
    @Override
    public void print(String keyword, RLog.Level level, String message) {
        print(System.currentTimeMillis(), Thread.currentThread().getId(), keyword, level, message);
    }

    /**
     * 로그 파일을 변경한다.
     *
     * 이전 로그 파일은 별도로 외부에서 관리한다.
     *
     * @param logFile 로그 파일
     *
     * @exception NullPointerException logFile 가 null일때
     * @exception IOException 파일에 데이터 쓰는 동작에 실패했거나 쓰기가 중지 됨
     */
    public synchronized void setLogFile(File logFile ) throws IOException {
        // The previous stream gets its footer and is closed first. If opening the new file then
        // throws, no stream stays open and messages are dropped until a later call succeeds.
        if(streamWriter != null) {
            closeStream();
        }

        if(!logFile.exists()) {
            logFile = RLogUtils.createFile(logFile);
        }

        this.logFile = logFile;

        // Opened without append, so an existing file's content is replaced, starting with the
        // header below.
        streamWriter = new OutputStreamWriter(new FileOutputStream(this.logFile), Charset.defaultCharset());
        String logStartMessage;
        synchronized (logMessageBuilder) {
            logStartMessage = "----- start log [" + logDateFormatter.format(System.currentTimeMillis()) + "] -----\n";
        }
        streamWriter.write(logStartMessage);
        streamWriter.flush();
    }

    @Override
    public void setMinimumPrintLevel(RLog.Level level) {
        this.minPrintLevel = level;
    }

    /**
     * 로그 파일을 변경하고 로그에 사용한 이전 로그파일을 반환한다.
     *
     * 반환된 이전 로그 파일은 별도로 외부에서 관리한다.
     *
     * @see #swapLogFile(String)
     * @see #setLogFile(File)
     *
     * @param newLogFile 새 로그 파일
     * @return 이전 로그 파일
     *
     * @exception NullPointerException logFile 가 null일때
     * @exception IOException 파일에 데이터 쓰는 동작에 실패했거나 쓰기가 중지 됨
     */
    public synchronized File swapLogFile(File newLogFile) throws IOException {
        // Captured before setLogFile replaces it. The returned file is already closed with its
        // footer, or null after clearLogs.
        File oldLogFile = this.logFile;
        setLogFile(newLogFile);
        return oldLogFile;
    }

    /**
     * 로그 파일을 변경하고 로그에 사용한 이전 로그파일을 반환한다.
     *
     * 반환된 이전 로그 파일은 별도로 외부에서 관리한다.
     *
     * @param newLogFilePath 새 로그 파일 경로
     * @return 이전 로그 파일
     *
     * @see #swapLogFile(File newLogFile) 로그 파일 변경 메소드
     * @see #setLogFile(File) 로그 파일 변경 메소드
     *
     * @exception NullPointerException logFile 가 null일때
     * @exception IOException 파일에 데이터 쓰는 동작에 실패했거나 쓰기가 중지 됨
     */
    public synchronized File swapLogFile(String newLogFilePath) throws IOException {
        return swapLogFile(new File(newLogFilePath));
    }
}
