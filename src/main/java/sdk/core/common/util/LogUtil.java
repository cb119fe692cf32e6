package sdk.core.common.util;

import lib.core.base.util.Logger;

/** The plugin's log, with a per-thread buffer (SignBufferHolder). */
public class LogUtil extends Logger {

    public static class Buffer {
    }
}
