/*
 * What a form plug-in that drives a client-signature flow offers: a handler rebuilt for the start
 * (isInit true) or for the callback, and the callback the host calls once the client has signed.
 */
package kd.tmc.fbp.common.sign;

import kd.bos.form.SignCallbackEvent;

public interface ISignInvoker {

	SignHandler createHandler(boolean isInit);

	void signCallback(SignCallbackEvent evt);
}
