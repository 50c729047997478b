/*
 * An mx0 that can return an array of child mx0 instances.
 */
package unnamed;

public interface ChildSource extends mx0 {
    mx0[] getChildren();
}
