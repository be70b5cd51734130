// Stand-in for the maker's app-server answer (not served by any registry): {code, message, data}.
package stark.common.basic.appserver;

public class AppServerBaseApiRet<T> {
    public int code;
    public String message;
    public T data;
}
