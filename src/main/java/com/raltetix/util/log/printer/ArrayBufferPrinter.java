package com.raltetix.util.log.printer;

import android.text.TextUtils;

import com.raltetix.util.log.RLog;
import com.raltetix.util.log.RLogInfo;
import com.raltetix.util.log.RLogUtils;
import com.raltetix.util.log.printer.buffer.CircularArrayBuffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * 순환 배열 버퍼를 사용하는 로그를 출력하는 로거.
 * <p>
 * 최대 지정한 로그 라인 수 만큼 로그를 저장한다.
 * 용량을 초과하여 저장될 경우 가장 먼저 저장된 로그가 삭제 된다.
 * <p>
 * 동기화 블럭으로 처리된다. 동기처리에 따른 부하는 고려해야 한다.
 *
 * @see com.raltetix.util.log.printer.buffer.CircularArrayBuffer
 */
public class ArrayBufferPrinter implements IAsyncLogPrinter {
    private RLog.Level minPrintLevel = RLog.Level.VERBOSE;
    private final CircularArrayBuffer<RLogInfo> logBuffer;
    private final String name;

    /**
     * 로거 이름의 기본값은 클래스의 단순 이름이며,
     * 5000라인의 로그버퍼를 사용한다.
     */
    public ArrayBufferPrinter() {
        this(null, -1);
    }

    /**
     * @param logLineSize 최대 로그 줄 수
     */
    public ArrayBufferPrinter(int logLineSize) {
        this(null, logLineSize);
    }

    /**
     * 5000라인의 로그버퍼를 사용한다.
     *
     * @param name 로거 이름
     */
    public ArrayBufferPrinter(String name) {
        this(name, -1);
    }

    /**
     * 기본 입력을 변환하여 로거를 초기화 한다.
     * 이름이 입력되지 않거나 null일 경우: 클래스의 단순 이름을 사용한다.
     * 로그라인의 수가 0이나 음수일 경우: 기본값 5000는 사용한다.
     *
     * @param name        로거 이름.
     * @param logLineSize 최대 로그 줄 수
     */
    public ArrayBufferPrinter(String name, int logLineSize) {
        // The shorter constructors pass null and -1, which land in these defaults.
        if (TextUtils.isEmpty(name)) {
            name = getClass().getSimpleName();
        }
        if (logLineSize <= 0) {
            logLineSize = 5000;
        }

        this.name = name;
        logBuffer = new CircularArrayBuffer<>(logLineSize);
    }

    /**
     * 저장된 로그들을 조회 한다.
     *
     * @param clear 조회 후 삭제 유무
     * @return 저장된 로그들
     */
    private RLogInfo[] getLogs(boolean clear) {
        RLogInfo[] logInfos;
        // The copy and the optional clear run under the same lock as print, so no entry can be
        // added between them and then lost by the clear.
        synchronized (logBuffer) {
            logInfos = logBuffer.toArray(new RLogInfo[logBuffer.size()]);
            if (clear) {
                logBuffer.clear();
            }
        }
        return logInfos;
    }

    /**
     * 저장된 로그들을 모두 삭제한다.
     */
    public void clearLogs() {
        synchronized (logBuffer) {
            logBuffer.clear();
        }
    }

    /**
     * 다른 객체와 동일성을 비교한다.
     * <p>
     * {@link ILogPrinter} 의 인터페이스를 구현하면서 이름이 같은 로거는 동일한것으로 판단한다.
     *
     * @param o 비교할 객체
     * @return true 비교대상이 동일, false 다름.
     */
    @Override
    public boolean equals(Object o) {
        // Equality is by name only, so any two printers with the same name are equal, even of
        // different classes. The groups' contains check relies on this to reject a second printer
        // with a registered name.
        return (o != null && o instanceof ILogPrinter) && getName().equals(((ILogPrinter) o).getName());
    }

    /**
     * 저장된 로그들을 문자열로 받는다.
     *
     * @param clear 조회 후 삭제 유무
     * @return 저장된 로그의 텍스트
     * @see #printLogs
     * @see #getLogString(StringBuilder, boolean)
     */
    public String getLogString(boolean clear) {
        return getLogString(new StringBuilder(), clear).toString();
    }

    /**
     * 저장된 로그들을 {@link StringBuilder} 로 받는다.
     * <p>
     * 가변변수를 사용하는 loop 문등에서 빠르게 문자열로 받을 때 사용한다.
     *
     * @param textBuffer 결과값을 받는 문자열 버퍼
     * @param clear      조회 후 삭제 유무
     * @return 결과값을 받는 문자열 버퍼
     * @see #getLogString(boolean)
     */
    public StringBuilder getLogString(StringBuilder textBuffer, boolean clear) {
        // Appends to whatever the caller's builder already holds; it is not reset first.
        for (RLogInfo log : getLogs(clear)) {
            log.toText(textBuffer).append("\n");
        }
        return textBuffer;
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
        // Hashes the name so that hashCode agrees with the name-based equals.
        return getName().hashCode();
    }

    /**
     * 로그를 인자를 파싱해서 버퍼에 저장한다.
     * <p>
     * 지정된 로그 라인수보다 로그가 많을 경우 가장 먼저 저장된 로그가 삭제된다.
     *
     * @param time    로그 시간
     * @param tid     스레드 아이디
     * @param keyword 필터링 키워드
     * @param level   로그 레벨
     * @param message 로그 메세지
     */
    @Override
    public void print(long time, long tid, String keyword, RLog.Level level, String message) {
        // Filtering is by enum ordinal, so reordering the constants in RLog.Level changes which
        // levels get through.
        if (level.ordinal() < minPrintLevel.ordinal()) {
            return;
        }

        synchronized (logBuffer) {
            RLogInfo logInfo;
            // When the buffer is full, the entry from getHead is refilled and pushed back instead
            // of allocating a new one, so a full buffer creates no new entry per log. This relies
            // on push evicting that same head slot; otherwise one object would sit in two slots.
            if (logBuffer.isFull()) {
                logInfo = logBuffer.getHead();
                logInfo.setLogInfo(time, tid, keyword, level, message);
            } else {
                logInfo = new RLogInfo(time, tid, keyword, level, message);
            }
            logBuffer.push(logInfo);
        }
    }

    /**
     * 로그를 인자를 파싱해서 버퍼에 저장한다.
     * <p>
     * 지정된 로그 라인수보다 로그가 많을 경우 가장 먼저 저장된 로그가 삭제된다.
     *
     * @param keyword 필터링 키워드
     * @param level   로그 레벨
     * @param message 로그 메세지
     */
    @Override
    public void print(String keyword, RLog.Level level, String message) {
        print(System.currentTimeMillis(), Thread.currentThread().getId(), keyword, level, message);
    }

    /**
     * 저장된 로그들을 파일로 출력한다.
     *
     * @param logFile 로그 파일
     * @param clear   파일 저장 후 삭제 유무
     * @throws IOException 파일 쓰기 에러
     * @see #printLogs
     * @see #printLogs(OutputStreamWriter, boolean)
     */
    public void printLogs(File logFile, boolean clear) throws IOException {
        OutputStreamWriter outputWriter = null;

        // FileOutputStream is opened without append, so an existing file is overwritten on each
        // call.
        if (!logFile.exists()) {
            logFile = RLogUtils.createFile(logFile);
        }
        try {
            outputWriter = new OutputStreamWriter(new FileOutputStream(logFile),
                    Charset.defaultCharset());
            printLogs(outputWriter, clear);
        } finally {
            // Closed in finally so the file handle is released even when writing throws.
            if (outputWriter != null) {
                outputWriter.close();
            }
        }
    }

    /**
     * 저장된 로그들을 스트림 라이터로 출력한다.
     * <p>
     * 가변변수를 사용하는 loop 문등에서 빠른 출력을 위해 문자열 버퍼를 사용한다.
     *
     * @param outputWriter 출력 스트림 라이터
     * @param clear        스트림 쓰기 후 삭제 유무
     * @throws IOException 스트림 쓰기 에러
     * @see #printLogs
     * @see #printLogs(File, boolean)
     */
    public void printLogs(OutputStreamWriter outputWriter, boolean clear) throws IOException {
        StringBuilder strBuffer = new StringBuilder();
        // The start and finish markers are written even when no logs are stored.
        outputWriter.write("----- start log -----\n");
        for (RLogInfo logPrinter : getLogs(clear)) {
            outputWriter.write(logPrinter.toText(strBuffer).toString());
            outputWriter.write("\n");
            // toText appends to the shared builder, so it must be emptied after each entry or
            // every line would repeat all earlier ones.
            strBuffer.setLength(0);
        }
        outputWriter.write("----- finish log -----\n");
        outputWriter.flush();
    }

    /**
     * 저장된 로그들을 파일로 출력한다.
     *
     * @param logFilePath 로그 파일 경로
     * @param clear       파일 저장 후 삭제 유무
     * @see #printLogs(File, boolean)
     * @throws IOException 파일 쓰기 에러
     */
    public void printLogs(String logFilePath, boolean clear) throws IOException {
        printLogs(new File(logFilePath), clear);
    }

    @Override
    public void setMinimumPrintLevel(RLog.Level level) {
        minPrintLevel = level;
    }
}
