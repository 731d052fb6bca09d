/*
 * Request body for submitting feedback: it wraps a single content string in a nested Data value
 * and inherits a token that the superclass constructor fills from the logged-in user. Both classes
 * compare, hash and print by their one field, so two Feedback requests with equal content are
 * equal whatever their tokens.
 */
package cn.dratevan.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * {
 *    "token": "user token"
 *    "datas": {
 *          "content": "反馈内容"
 *      }
 * }
 *
 */
public final class Feedback extends TokenRequest {

    /**
     * Inner payload; a null content is allowed and hashes to 0.
     */
    public static final class Data {
        private final String content;

        public Data(
                String content
        ) {
            this.content = content;
        }

        public String toString() {
            return "Data(content=" + this.content + ")";
        }

        public int hashCode() {
            String content = this.content;
            return content != null ? content.hashCode() : 0;
        }

        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Feedback.Data) {
                    Feedback.Data other = (Feedback.Data) o;
                    if (Intrinsics.areEqual(this.content, other.content)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    private final Feedback.Data datas;

    public Feedback(
            Feedback.Data datas
    ) {
        // Mask 1 tells the TokenRequest constructor to ignore the null token and read the current
        // login user's token instead.
        super(null, 1, null);
        this.datas = datas;
    }

    public String toString() {
        return "Feedback(datas=" + this.datas + ")";
    }

    public int hashCode() {
        Feedback.Data datas = this.datas;
        return datas != null ? datas.hashCode() : 0;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Feedback) {
                Feedback other = (Feedback) o;
                if (Intrinsics.areEqual(this.datas, other.datas)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
