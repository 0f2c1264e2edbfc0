package com.raltetix.util.log.printer;

import com.raltetix.util.DispatchQueue;
import com.raltetix.util.log.RLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 다수의 로그의 출력을 조합한다.
 * 모든 로그 출력은 백그라운드로 처리된다.
 *
 * @see ILogPrinter
 * @see com.raltetix.util.log.printer.IAsyncLogPrinter 로그 출력에서 향상된 기능을 제공. (조회 기능 제공등)
 */
public class AsyncLogPrinterGroup implements ILogPrinter {
    /**
     * Every instance has this same name, so any two groups compare equal.
     */
    private static final String NAME = "AsyncLogPrinterGroup";
    private List<IAsyncLogPrinter> logPrinters = new CopyOnWriteArrayList<>();
    private DispatchQueue asyncLogPrintQueue = new DispatchQueue("AsyncLogPrintQueue");

    private RLog.Level minPrintLevel = RLog.Level.VERBOSE;

    /**
     * 로거를 추가한다.
     * @param logPrinter 추가할 로거 인스턴스
     */
    public void addLogPrinter(IAsyncLogPrinter logPrinter) {
        // contains compares by name, so a printer whose name is already registered is ignored.
        if(logPrinters.contains(logPrinter)){
            return;
        }
        logPrinters.add(logPrinter);
    }

    /**
     * 등록된 모든 로거 인스턴스를 삭제한다.
     */
    public void clearLogPrinters(){
        logPrinters.clear();
    }

    /**
     * 다른 객체와 동일성을 비교한다.
     * <p>
     * {@link ILogPrinter} 의 인터페이스를 구현하면서 이름이 같은 로거는 동일한것으로 판단한다.
     * @param obj 비교할 객체
     * @return true 비교대상이 동일, false 다름.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj != null && obj instanceof  ILogPrinter) && getName().equals(((ILogPrinter)obj).getName());
    }

    /**
     * 지정한 이름의 로거 인스턴스를 받는다.
     *
     * @param name 조회할 이름
     * @return 입력한 이름과 동일한 로거를 반환한다.
     * 찾지 못하면 null을 반환한다.
     */
    public IAsyncLogPrinter getLogPrinter(String name){
        for (IAsyncLogPrinter logPrinter : logPrinters) {
            if(logPrinter.getName().equals(name)){
                return logPrinter;
            }
        }
        return null;
    }

    /**
     * 등록된 모든 로거를 반환한다.
     *
     * @return 등록된 로거들
     */
    public IAsyncLogPrinter[] getLogPrinters() {
        return logPrinters.toArray(new IAsyncLogPrinter[logPrinters.size()]);
    }

    /**
     * 로거 이름을 받는다.
     *
     * @return 로거 이름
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
     * 등록된 모든 로거들에게 로그 출력을 위임한다.
     * @param keyword 필터링 키워드
     * @param level 로그 레벨
     * @param message 로그 메세지
     */
    @Override
    public void print(final String keyword, final RLog.Level level, final String message) {
        // This group-level filter applies first, and each printer still applies its own minimum
        // level.
        if(level.ordinal() < minPrintLevel.ordinal()) {
            return;
        }

        // Thread id and time are taken on the caller's thread before posting. Read inside the
        // runnable, they would give the queue's thread and a later time.
        final long threadId = Thread.currentThread().getId();
        final long printTime = System.currentTimeMillis();

        asyncLogPrintQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The list is copy-on-write, so this loop sees a snapshot; printers added or
                // removed while it runs do not affect it.
                for (IAsyncLogPrinter logPrinter : logPrinters) {
                    logPrinter.print(printTime, threadId, keyword,level,message);
                }
            }
        });
    }

    /**
     * 등록된 모든 로거를 삭제하고 출력 큐를 종료한다.
     */
    public void release() {
        // The runnable reads the list when it runs, so clearing first means tasks still waiting in
        // the queue find no printers.
        clearLogPrinters();

        asyncLogPrintQueue.quitSafely();
    }

    /**
     * 등록된 로거를 삭제한다.
     * @param logPrinter 삭제할 로거 인스턴스
     */
    public void removeLogPrinter(IAsyncLogPrinter logPrinter) {
        if(!logPrinters.contains(logPrinter)){
            return;
        }
        logPrinters.remove(logPrinter);
    }

    /**
     * 지정한 이름의 로거를 삭제한다.
     * @param name 삭제할 로거 인스턴스의 이름
     */
    public void removeLogPrinter(String name) {
        IAsyncLogPrinter logPrinter = getLogPrinter(name);
        if(logPrinter != null) {
            logPrinters.remove(logPrinter);
        }
    }

    @Override
    public void setMinimumPrintLevel(RLog.Level level) {
        minPrintLevel = level;
    }
}
