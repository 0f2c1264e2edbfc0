package com.quarira.transkey.pattern;

/**
 * 
 * The task clear current pattern after {@link TransKeyPatternManager#CLEAR_PATTERN_DELAY_MILLI} milliseconds 
 * Пока пользователь продолжает ввод шаблона, не очищать текущий шаблон
 */
class ClearPatternTask implements Runnable {

	final TransKeyPatternManager manager;

	ClearPatternTask(TransKeyPatternManager transKeyPatternManager) {
		manager = transKeyPatternManager;
	}

	@Override
	public void run() {
	    if (!manager.inputActive) {
			manager.patternView.clearPattern();
	    }
	}
}
