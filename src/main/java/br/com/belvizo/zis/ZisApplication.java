/*
 * Application class with no behaviour of its own. Font calls its inherited getContext to reach the
 * app's assets.
 */
package br.com.belvizo.zis;

import br.com.belvizo.balboa.ZUApplication;

public class ZisApplication extends ZUApplication {
}
