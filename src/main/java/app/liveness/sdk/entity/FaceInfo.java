package app.liveness.sdk.entity;

/**
 * 活体动作
 * <p>
 * The id is the detector's own code of a motion; DetectionUtils.mapErrorCode turns it into the
 * SDK code (BLINK 4 to 0, NOD_HEAD 3 to 1, OPEN_MOUTH 1 to 2, SHAKE_HEAD 2 to 3, NO_POSE 0 to -1).
 */
public enum FaceInfo {
    NO_POSE(0, "正对屏幕"),
    OPEN_MOUTH(1, "张嘴"),
    SHAKE_HEAD(2, "摇头"),
    NOD_HEAD(3, "点头"),
    BLINK(4, "眨眼");

    private final int id;
    private String name;
    // 动作次数
    private int count = 1;

    FaceInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * An enum constant is one shared instance, so a renamed or recounted motion stays changed for
     * every later user in the process.
     */
    public FaceInfo setName(String name) {
        this.name = name;
        return this;
    }

    public FaceInfo setCount(int count) {
        this.count = count;
        return this;
    }
}
