// Stand-in for Minecraft's Entity: id, position, height, invisibility and tracked data.
package net.minecraft;

public class class_1297 {
    private static int lastId;
    private final int id = ++lastId;
    private final float height;
    private final class_2945 dataTracker = new class_2945();
    private double x;
    private double y;
    private double z;
    private boolean invisible;

    /**
     * The height is fixed at construction here, whereas Minecraft derives it from the entity's
     * type and pose.
     */
    public class_1297(float height) {
        this.height = height;
    }

    public int method_5628() {
        return id;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /**
     * Only the coordinates change here; Minecraft's setPosition also moves the bounding box.
     */
    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float method_17682() {
        return height;
    }

    /** Eyes at nine tenths of the height, as a player's 1.62 of 1.8. */
    public class_243 method_33571() {
        return new class_243(x, y + height * 0.9D, z);
    }

    public double method_5858(class_1297 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean method_5767() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public class_2945 method_5841() {
        return dataTracker;
    }
}
