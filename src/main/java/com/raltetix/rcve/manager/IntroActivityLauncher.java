package com.raltetix.rcve.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raltetix.rc.rcve.impl.util.MessageHelper;
import com.raltetix.rcve.LibraryStatusChangedEventListener;
import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.http.PayloadBuilder;
import com.raltetix.util.log.RLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * intro 액티비티를 호출하고 라이브러리 상태가 변경될 때까지 기다립니다.
 * 액티비티가 시작되지 않은 경우 intro 액티비티를 다시 호출합니다.
 */
final class IntroActivityLauncher extends Thread {

    private final static int MAX_ATTEMPTS = 30;

    /**
     * 액티비티가 정상적으로 시작되었는지 확인하기 위해 CountDown을 설정함.
     */
    final CountDownLatch latch;


    /**
     * 라이브러리 상태가 변경되면 latch 를 해제하는 리스너
     */
    private final LibraryStatusChangedEventListener latchListener;



    final LibraryExecuteManager executeManager;
    private final Context context;


    /**
     *
     * @param mLibraryExecuteManager Manager 중 하나
     * @param mContext UI 동작이 가능한 context
     */
    IntroActivityLauncher(LibraryExecuteManager mLibraryExecuteManager, Context mContext) {
        this.executeManager = mLibraryExecuteManager;
        this.context = mContext;
        this.latch = new CountDownLatch(1);
        this.latchListener = new LatchCountDownListener(this, mLibraryExecuteManager);
    }


    private void releaseWaiter() {
        synchronized (executeManager.lock) {
            // 라이브러리 진입 lock 풀기
            executeManager.libraryTask = null;

            // CountDown latch 제거
            LibraryStatusManager.getInstance().removeInternalListener(latchListener);
        }
    }


    @Override
    public void run() {
        // 인트로 액티비티 실행
        RLog.v(PayloadBuilder.decrypt(""));

        // CountDown latch 설정
        LibraryStatusManager.getInstance().addInternalListener(latchListener);

        // 인트로 액티비티 intent 설정
        final Intent intent = new Intent(context, IntroActivity.class);

        // Activity 가 아닌 Context 에서 시작하는 경우 새 태스크로 시작
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        RLog.v(MessageHelper.decrypt(""));

        // 인트로 시작
        context.startActivity(intent);

        // 인트로 대기
        int failCount = 0;
        while (true) {
            try {
                latch.await(1L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 인트로 액티비티가 호출되었는지 확인
            if(latch.getCount() != 0 && LibraryStatusManager.getInstance().isLibraryFinished()) {
                // 인트로 액티비티가 시작되지 않음
                if(++failCount > MAX_ATTEMPTS){
                    // 인트로 액티비티를 시작하지 못했습니다.
                    RLog.e(MessageHelper.decrypt(""));
                    releaseWaiter();

                    // 라이브러리 오류 출력후 종료
                    LibraryErrorManager.getInstance().notifyLibraryError(30001);
                    return;
                } else {
                    // 인트로 액티비티를 다시 시작합니다
                    RLog.v(MessageHelper.decrypt("") + failCount + PayloadBuilder.decrypt("") + MAX_ATTEMPTS);
                    context.startActivity(intent);
                }
            } else {
                break;
            }
        }

        RLog.v(PayloadBuilder.decrypt(""));
        releaseWaiter();
    }
}
