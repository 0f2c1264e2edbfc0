package unnamed;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;

import okhttp3.Request;

/**
 * API 호출 기능을 공통화 시킨 Client
 */
public class ApiClient3 {

    // 구분
    public static final String TAG = "kf";

    public static final int REQUEST_TYPE_GET = 0;
    public static final int REQUEST_TYPE_POST_FORM = 1;

    public static final String FORMAT_JSON = "json";           // 데이터 포맷(Accept 용)

    public static final String METHOD_POST = "POST";                                               // HTTP Method
    public static final String HEADER_ACCEPT = "Accept";                                           // 데이터 포맷(Accept 용)
    public static final String HEADER_ACCEPT_CHARSET = "Accept-Charset";                           // Accept Charset
    public static final String HEADER_CACHE_CONTROL = "Cache-Control";                             // HTTP Header
    public static final String HEADER_PRAGMA = "pragma";                                           // HTTP Header
    public static final String VALUE_NO_CACHE = "no-cache";                                        // No Cache 옵션
    public static final String HEADER_CONTENT_TYPE = "Content-Type";                               // HTTP Header
    public static final String MEDIA_TYPE_JSON = "application/json";                               // HTTP Header
    public static final String CHARSET_UTF8 = "UTF-8";                                             // Encoding
    public static final String MEDIA_TYPE_MULTIPART = "multipart/form-data";                       // HTTP Header for Multipart
    public static final String MEDIA_TYPE_JPEG = "image/jpeg";                                     // 이미지 전송 MediaType
    public static final String HEADER_COOKIE = "Cookie";                                           // HTTP Header
    /**
     * Multipart part headers and boundary lines must end in CRLF, not a bare newline.
     */
    public static final String LINE_END = "\r\n";                                                  // 멀티파트 타입 전문 생성용
    public static final String HEADER_AUTHORIZATION = "Authorization";
    /**
     * Each boundary line is "--" plus the boundary, and the closing one also ends with "--".
     */
    public static final String BOUNDARY_PREFIX = "--";                                             // HTTP Boundary 앞에 붙는 값

    public static final int HTTP_OK = 200;                 // HTTP OK

    public static final boolean FLAG_ENABLED_A = true;
    public static final boolean FLAG_ENABLED_B = true;
    public static final boolean FLAG_ENABLED_C = true;
    public static final boolean FLAG_DISABLED_A = false;

    public static final boolean FLAG_DISABLED_B = false;

    public static final String PATH_CUSTOMER = "/core/customer";                           // API Path > 고객정보 조회
    public static final String PATH_IDCARD_CONFIRM = "/idcard/authenticity/confirm";       // API Path > 신분증 진위확인
    public static final String PATH_IDCARD_CONFIRM_ASYNC = "/idcard/authenticity/confirm/async";     // API Path > 비동기 신분증 진위확인
    public static final String PATH_IDCARD_CONFIRM_ASYNC_RESULT = "/idcard/authenticity/confirm/async/result";     // API Path > 비동기 신분증 진위확인
    public static final String PATH_IDCARD_CONFIRM_INSERT = "/idcard/authenticity/confirm/insert";
    public static final String PATH_IDCARD_IMAGE_UPLOAD = "/idcard/image/upload";          // 이미지(base64) 전송용
    public static final String PATH_IDCARD_IMAGE_UPLOAD_FILE = "/idcard/image/upload/file";// 이미지(file) 전송용
    public static final String PATH_REALNAME_RESULT = "/core/authentication/realname/result";              // API Path > 실명인증 결과 조회
    public static final String PATH_IPIN_ADDITIONAL_INFO = "/ipin/additional/info";            // API Path > 아이핀 인증 실명인증 추가정보 조회
    public static final String PATH_IDCARD_CONFIRM_PRIORITY = "/idcard/authenticity/confirm/priority";              // API Path > 실명인증 우선순위 변경
    public static final String PATH_REGISTRATION_CARD = "/scraping/registrationcard";      // API Path > 주민등록등본 스크래핑
    public static final String PATH_DRIVERS_LICENSE = "/scraping/driverslicense";          // API Path > 운전면허증 스크래핑
    public static final String PATH_CSB_COMMON = "/ib20/act/CSBCOM0104000000A";

    public static int pendingCount = 0;


    /**
     * Json 명령 공통 부분을 설정
     *
     * @return Request 생성객체
     */
    public static Request.Builder newJsonRequestBuilder() throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // header() replaces any earlier value of the same name, so callers can override these
        // defaults on the returned builder.
        Request.Builder builder = new Request.Builder();

        // Header 공통값
        builder.header( HEADER_ACCEPT, MEDIA_TYPE_JSON );
        builder.header( HEADER_ACCEPT_CHARSET, CHARSET_UTF8 );
        builder.header( HEADER_CACHE_CONTROL, VALUE_NO_CACHE );
        builder.header( HEADER_CONTENT_TYPE, MEDIA_TYPE_JSON );
        builder.header( HEADER_PRAGMA, VALUE_NO_CACHE );

        return builder;
    }

    /**
     * String param 을 URLEncode 해서 추가
     *
     * @param url     StringBuffer
     * @param name    String
     * @param param   String
     */
    public static void appendUrlParam(
        final StringBuffer url,
        final String name,
        String param
    ) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // A null value drops the whole pair, so no bare "name=" is written.
        if ( param == null ) { return; }
        // param 에 파라미터 추가
        try {
            // URLEncoder form-encodes, so a space becomes "+" and "&" becomes "%26".
            param = URLEncoder.encode(param, CHARSET_UTF8);
        } catch ( UnsupportedEncodingException e ) {
            // If encoding fails, the raw value is appended as is.
            DeviceUtil.logError(TAG,"[Exception]", e);
        }

        // The buffer holds only the query string, so the first pair gets "?" and later ones "&".
        // Adding id=1 then n="a b" gives "?id=1&n=a+b". The name is appended unencoded.
        if ( url.length() == 0 ) {
            url.append("?");
        } else {
            url.append("&");
        }

        url.append(name)
            .append("=")
            .append(param);
    }
}
