package com.raltetix.jni;

import android.content.Context;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.h264.encode.RateControl;
import org.jcodec.codecs.h264.io.model.SliceType;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.common.tools.MathUtil;
import org.jcodec.scale.RgbToYuv420j;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Stand-in for the native H.264 encoder library: the same calls, done in Java with org.jcodec. load takes the
 * config slots of H264EncoderJniConfigIndex and returns the stream header (SPS and PPS, Annex B); encode turns one
 * ARGB frame into Annex-B NAL units, an IDR frame every gop frames, at the bit rate (kbit/s) and frame rate of the
 * config.
 */
public class H264EncoderJni {
    private H264Encoder encoder;
    private int width;
    private int height;
    private Picture rgb;
    private Picture yuv;
    private ByteBuffer out;
    private final RgbToYuv420j transform = new RgbToYuv420j();

    public byte[] load(Context context, int[] config) {
        width = config[H264EncoderJniConfigIndex.CONFIG_INDEX_DISPLAY_WIDTH];
        height = config[H264EncoderJniConfigIndex.CONFIG_INDEX_DISPLAY_HEIGHT];
        rgb = Picture.create(width, height, ColorSpace.RGB);
        yuv = Picture.create(width, height, ColorSpace.YUV420J);
        out = ByteBuffer.allocate(width * height * 6);
        encoder = newEncoder(config);
        byte[] first = encode(new int[width * height]);
        encoder = newEncoder(config);
        return Arrays.copyOf(first, headerLength(first));
    }

    private static H264Encoder newEncoder(int[] config) {
        H264Encoder encoder = new H264Encoder(new BitRateControl(config[H264EncoderJniConfigIndex.CONFIG_INDEX_BITRATE]
                * 1000 / config[H264EncoderJniConfigIndex.CONFIG_INDEX_FPS]));
        encoder.setKeyInterval(Math.max(1, config[H264EncoderJniConfigIndex.CONFIG_INDEX_GOP]));
        return encoder;
    }

    /**
     * A rate control for jcodec's encoder, for the bits that the bit rate leaves a picture: each picture is coded at
     * one QP, the last picture's moved by six for each doubling or halving of its bits against that share (QP 12 to
     * 26). Above QP 26 jcodec's pictures lose their colours, so where jcodec cannot reach the bit rate the pictures
     * come out larger than their share.
     */
    private static final class BitRateControl implements RateControl {
        private static final int MAX_QP = 26;
        private final int bitsPerPicture;
        private int qp = MAX_QP;
        private int spent;

        BitRateControl(int bitsPerPicture) {
            this.bitsPerPicture = bitsPerPicture;
        }

        @Override
        public int startPicture(Size size, int maxSize, SliceType sliceType) {
            if (spent > 0) {
                qp = MathUtil.clip(qp + (int) Math.round(6 * Math.log((double) spent / bitsPerPicture) / Math.log(2)),
                        12, MAX_QP);
            }
            spent = 0;
            return qp;
        }

        @Override
        public int initialQpDelta() {
            return 0;
        }

        @Override
        public int accept(int bits) {
            spent += bits;
            return 0;
        }
    }

    /** The bytes before the first slice NAL unit: the SPS and PPS. */
    private static int headerLength(byte[] stream) {
        for (int i = 0; i + 3 < stream.length; i++) {
            if (stream[i] == 0 && stream[i + 1] == 0 && stream[i + 2] == 1) {
                int type = stream[i + 3] & 0x1f;
                if (type == 1 || type == 5) {
                    return i > 0 && stream[i - 1] == 0 ? i - 1 : i;
                }
            }
        }
        return stream.length;
    }

    public byte[] encode(ByteBuffer argb) {
        int[] pixels = new int[width * height];
        argb.rewind();
        argb.asIntBuffer().get(pixels);
        return encode(pixels);
    }

    public byte[] encode(int[] argb) {
        byte[] plane = rgb.getPlaneData(0);
        for (int i = 0; i < argb.length; i++) {
            plane[i * 3] = (byte) (((argb[i] >> 16) & 0xff) - 128);
            plane[i * 3 + 1] = (byte) (((argb[i] >> 8) & 0xff) - 128);
            plane[i * 3 + 2] = (byte) ((argb[i] & 0xff) - 128);
        }
        transform.transform(rgb, yuv);
        out.clear();
        ByteBuffer frame = encoder.encodeFrame(yuv, out).getData();
        byte[] bytes = new byte[frame.remaining()];
        frame.get(bytes);
        return bytes;
    }

    public void unload() {
        encoder = null;
    }
}
