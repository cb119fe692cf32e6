package sdk.core.common.util;

import lib.core.base.util.UiHelper;

/** The plugin's helper as the order check and the exit use it. */
public class PluginUtil extends UiHelper {
}
