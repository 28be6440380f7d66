/*
 * Models a login reply: BaseBean's fields plus a nested DataBean with the user's id and token.
 * Callers test getData for null before reading the token, since a reply without data leaves it
 * unset.
 */
package com.dorberia.wirelesscamera.http.bean;

public class LoginBean extends BaseBean {

    /**
     * Null when the response carried no data, as in a failed login.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The signed-in user's id and the token that every later request sends.
     */
    public static class DataBean {

        private String id;
        private String token;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the token exactly as it was set, or null if the reply had none.
         */
        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
