package com.raltetix.rcve;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.raltetix.rs.media.QueryStringBuilder;

/**
 * 라이브러리에서 필요한 정보 설정.
 */
public final class LibraryOptions implements Cloneable {

    public final boolean enableAsyncAutoAccess;
    public final String accessCode;
    public final Spannable accessGuideMessage;

    private LibraryOptions(Builder builder) {
        enableAsyncAutoAccess = builder.enableAsyncAutoAccess;
        accessCode = builder.accessCode;
        accessGuideMessage = builder.accessGuideMessage;
    }

    private LibraryOptions(LibraryOptions options) {
        this.enableAsyncAutoAccess = options.enableAsyncAutoAccess;
        this.accessCode = options.accessCode;
        this.accessGuideMessage = options.accessGuideMessage;
    }

    /**
     * 기본 LibraryOptions Object를 가져온다.
     */
    public static LibraryOptions getDefault() {
        return new LibraryOptions.Builder().build();
    }

    @Override
    public LibraryOptions clone() {
        return new LibraryOptions(this);
    }

    public static final class Builder {

        // 비동기 Auto Access, 옵션 설정.
        private boolean enableAsyncAutoAccess = false;

        // Auto Access 접속을 위한 access code.
        private String accessCode = null;

        // 사용자 Access 유도 Message.
        private Spannable accessGuideMessage = null;

        public LibraryOptions build() {
            return new LibraryOptions(this);
        }

        public Builder setAccessCode(String accessCode) throws IllegalArgumentException {

            if(TextUtils.isEmpty(accessCode)) {
                throw new IllegalArgumentException(QueryStringBuilder.decodeString(""));
            }

            this.accessCode = accessCode;

            return this;
        }

        /**
         * 라이브러리가 실행 됐을 때 roubation 요청관련하여 보여지는 dialog에 보여줄 메시지 문구 설정.
         *
         * @param accessGuideMessage 라이브러리에서 사용될 Message Text.
         */
        public Builder setAccessGuideMessage(Spannable accessGuideMessage) throws IllegalArgumentException {
            this.accessGuideMessage = accessGuideMessage;
            return this;
        }

        public Builder setAccessGuideMessage(String accessGuideMessage) throws IllegalArgumentException {
            setAccessGuideMessage(new SpannableString(accessGuideMessage));
            return this;
        }

        /**
         * 비동기 Access 진입 여부 설정.
         *
         * @param enableAsyncAutoAccess 설정 여부.
         */
        public Builder setEnableAsyncAutoAccess(boolean enableAsyncAutoAccess) {
            this.enableAsyncAutoAccess = enableAsyncAutoAccess;
            return this;
        }
    }
}
