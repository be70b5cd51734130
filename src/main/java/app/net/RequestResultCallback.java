/*
 * Gives the app its own name for IReqRetCallback, adding no members.
 */
package app.net;

import stark.common.basic.retrofit.IReqRetCallback;

public interface RequestResultCallback<T> extends IReqRetCallback<T>
{
}
