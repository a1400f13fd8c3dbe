/*
 * Marker interface that adds no members to DescriptorBase.
 */
package schema;

public interface FieldOption extends DescriptorBase {
}
