package cn.com.solvovex.mhsc.global;

/**
 * The cities the app is built for. Some requests and screens differ per city.
 */
public enum Flavor {
    dongYing, zaoZhuang, ganSu, zhangQiuGovernment, zhangQiuAgency;

    /** The flavor this app is built as. */
    public static Flavor current = dongYing;

    public boolean match() {
        return this == current;
    }
}
