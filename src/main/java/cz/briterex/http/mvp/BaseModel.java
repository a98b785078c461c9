/*
 * Holds one server reply as Gson fills it: a status code, a message and a typed payload.
 */
package cz.briterex.http.mvp;

import java.io.Serializable;

/**
 * 接口统一返回格式 {"code":int,"message":String,"data":T}；code 200 表示成功。
 */
public class BaseModel<T> implements Serializable {

    /**
     * There is no setter, because Gson sets it by reflection; a reply without code leaves 0, which
     * BaseObserver treats as a non-success code.
     */
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
