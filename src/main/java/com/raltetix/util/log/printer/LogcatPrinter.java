package com.raltetix.util.log.printer;

import android.util.Log;

import com.raltetix.util.log.RLog;

/**
 * 안드로이드 로그캣으로 로그를 출력하는 로거.
 * <p>
 * 단말의 로그캣을 직접 사용한다.
 *
 * @see ILogPrinter
 */
public class LogcatPrinter implements ILogPrinter {
    /**
     * A fixed name makes all instances equal, so a group keeps at most one logcat printer.
     */
    public static final String NAME = "LogcatPrinter";
    private RLog.Level minPrintLevel = RLog.Level.VERBOSE;

    /**
     * 다른 객체와 동일성을 비교한다.
     * <p>
     * {@link ILogPrinter} 의 인터페이스를 구현하면서 이름이 같은 로거는 동일한것으로 판단한다.
     *
     * @param obj 비교할 객체
     * @return true 비교대상이 동일, false 다름.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj != null && obj instanceof ILogPrinter) && getName().equals(((ILogPrinter) obj).getName());
    }

    /**
     * 로거이름을 받는다.
     * <p>
     * 이름은 클래스의 단순 이름을 사용.
     *
     * @return 로거 이름.
     */
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    /**
     * 로그 레벨에 준하여 로그캣의 로그를 출력한다.
     *
     * @param keyword 로그 키워드
     * @param level   로그 레벨
     * @param message 로그 메세지
     */
    @Override
    public void print(String keyword, RLog.Level level, String message) {
        // Filtering is by enum ordinal, so the order of RLog.Level decides what passes.
        if (level.ordinal() < minPrintLevel.ordinal()) {
            return;
        }

        // ERROR, ASSERT, REPORT and WTF all go to Log.e. A level not listed here prints nothing.
        switch (level) {
            case VERBOSE:
                Log.v(keyword, message);
                break;
            case DEBUG:
                Log.d(keyword, message);
                break;
            case INFO:
                Log.i(keyword, message);
                break;
            case WARN:
                Log.w(keyword, message);
                break;
            case ERROR:
            case ASSERT:
            case REPORT:
            case WTF:
                Log.e(keyword, message);
                break;
        }
    }

    @Override
    public void setMinimumPrintLevel(RLog.Level level) {
        this.minPrintLevel = level;
    }
}
