/*
 * Extends the base pattern view so that each cell the user adds is encrypted at once with the
 * shared TransKeyCipher and appended to the cipher data in the shared KeyboardConfig, which
 * TransKeyPatternManager later reads to build its result. With dummy data enabled, a fake block is
 * also appended before about half of the real cells, so the block count can exceed inputLength,
 * which counts only real cells. Releasing the touch resets the collected data and the block
 * counter. The cipher and configuration must be set before any cell is added.
 */
package com.quarira.transkey.pattern;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarira.transkey.KeyboardConfig;
import com.quarira.transkey.TransKeyCipher;
import com.quarira.transkey.pattern.zhanghai.Cell;
import com.quarira.transkey.pattern.zhanghai.PatternView;
import com.quarira.transkey.util.DebugLog;
import com.quarira.transkey.util.SecureRandomSource;

public class TransKeyPatternView extends PatternView {

    private final String tag      = getClass().getSimpleName();
    public TransKeyCipher   cipher;
    public KeyboardConfig   viewData;

    /**
     * Number of 16-byte blocks in viewData.cipherData, real and fake alike; recordCell uses it to
     * size the grown buffer.
     */
    private int cellCount = 0;

    private View selfView;
    private final int maxCells = 5;

    public TransKeyPatternView(Context context) {
        this(context, null);
    }

    public TransKeyPatternView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransKeyPatternView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
 
        selfView = this;
    }
    
    // encrypts one cell (or a random dummy entry) and appends it to the cipher data
    private void recordCell(Cell cell, Boolean isFake) {
        // Fake blocks are dropped entirely unless useDummyData is set.
        if (isFake && !viewData.useDummyData) {
            return;
        }

        // Cells that fail this test are skipped without changing either count.
        if (cell.u >= 0 || cell.u == -4) {
            byte mDataBytes[] = new byte[16];

            // A fake block is marked by 0xff in its first two bytes, and a real one by 0x0b
            // followed by the cell value plus one.
            if (isFake) {
                mDataBytes[0] = (byte) 0xff;
                mDataBytes[1] = (byte) 0xff;
            } else {
                mDataBytes[0] = 0x0b;
                mDataBytes[1] = (byte) (cell.u + 1);
            }

            // Without dummy data, the trailing 14 bytes stay zero.
            if (viewData.useDummyData) {
                SecureRandomSource mRandom = SecureRandomSource.getInstance();
                byte[] rnd = new byte[14];
                mRandom.nextBytes(rnd);
                System.arraycopy(rnd, 0, mDataBytes, 2, 14);
            }

            try {
                byte encryptedBytes[] = cipher.encryptData(mDataBytes, 16);
                // Grows the buffer by one block each time: with cellCount 2 the new buffer is 48
                // bytes, with the existing blocks copied first and the new one placed after them.
                if (cellCount > 0) {
                    byte[] newBuffer = new byte[(cellCount + 1) * 16];
                    System.arraycopy(viewData.cipherData, 0, newBuffer, 0, viewData.cipherData.length);
                    System.arraycopy(encryptedBytes, 0, newBuffer, viewData.cipherData.length, encryptedBytes.length);
                    viewData.cipherData = newBuffer;
                } else {
                    viewData.cipherData = encryptedBytes;
                }
                if (!isFake) {
                    viewData.inputLength++;
                }
                cellCount++;
            } catch (Exception e) {
                DebugLog.debug(tag, e.getStackTrace().toString());
            }
        }
    }
    
    @Override
    public void addCellToPattern(Cell newCell) {
        SecureRandomSource rand = SecureRandomSource.getInstance();

        // A value below 5 out of 10 gives the fake block even odds, and it is recorded before the
        // real one.
        int val = rand.nextInt(10);
        
        if (val < 5) {
            recordCell(newCell, true);
        }
        
        recordCell(newCell, false);

        // Both blocks are encrypted and stored before the base class adds the cell.
        super.addCellToPattern(newCell);
    }

    
    public TransKeyCipher getTransKeyCipher() {
        return cipher;
    }

    public KeyboardConfig getTransKeyViewData() {
        return viewData;
    }

    @Override
    public void handleActionUp() {
        super.handleActionUp();
        // Runs after the base release handling, so anything that happens inside
        // super.handleActionUp still sees the collected data before it is reset.
        viewData.resetInputData();
        cellCount = 0;
    }

    @Override
    public void setInStealthMode(boolean inStealthMode) {
        super.setInStealthMode(inStealthMode);
    }

    public void setLineColor(int lineColor) {
        za = lineColor;
        c = za;
    }

    public void setPatternColor(int color, int progressColor) {
    	u = color;
    	t = progressColor;
    }

    public void setTalkBack(boolean talkBack) {
        f = talkBack;
    }

    public void setTransKeyCipher(TransKeyCipher transkeyCipher) {
        this.cipher = transkeyCipher;
    }

    public void setTransKeyViewData(KeyboardConfig data) {
        this.viewData = data;
    }
}
