package cn.jalmevo.base.bean;

/**
 * Envelope of every server answer: code 200 is success, 400 a business error whose msg is shown,
 * and the "log in again" codes are handled in BaseObserver. Getters and setters so Kotlin reads
 * .code/.msg/.data and Java getCode()/getMsg()/getData(); Gson fills the fields directly.
 */
public class RespMsg<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
