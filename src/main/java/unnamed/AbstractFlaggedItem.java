/*
 * Abstract base pairing ItemBase with the FlaggedItem interface, adding no members.
 */
package unnamed;

public abstract class AbstractFlaggedItem extends ItemBase implements FlaggedItem {}
