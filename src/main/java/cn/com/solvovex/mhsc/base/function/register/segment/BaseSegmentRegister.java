package cn.com.solvovex.mhsc.base.function.register.segment;

import cn.com.solvovex.mhsc.base.function.AbsSegment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The segments of one build of the app, registered by id when the register is made.
 */
public abstract class BaseSegmentRegister<T extends AbsSegment> {
    private final Map<String, T> segments = new LinkedHashMap<>();

    public BaseSegmentRegister() {
        registerSegments();
    }

    protected abstract void registerSegments();

    protected void registerSegment(T segment) {
        segments.put(segment.getSegid(), segment);
    }

    /** The segment with this id, or null when this build has none. */
    public T getSegment(String segid) {
        return segments.get(segid);
    }
}
