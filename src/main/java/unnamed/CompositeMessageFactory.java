package unnamed;

/**
 * Message factory which delegates message creation
 * to a list of delegates. It is possible to query
 * whether any delegate supports a specified class.
 */
public final class CompositeMessageFactory implements MessageFactory {
  /** List of delegates factory. */
  public MessageFactory[] factories;

  @Override
  public MessageSerializer messageInfoFor(final Class clazz) {
    // The first delegate that supports the class wins, so array order sets precedence. factories
    // must be assigned before use.
    for (final MessageFactory factory : factories) {
      if (factory.isSupported(clazz)) {
        return factory.messageInfoFor(clazz);
      }
    }

    // No delegate supports the class.
    NullChecks.fail(
      "No factory is available for message type: " + clazz.getName());
    return null;
  }

  @Override
  public boolean isSupported(final Class clazz) {
    for (final MessageFactory factory : factories) {
      if (factory.isSupported(clazz)) {
        return true;
      }
    }
    return false;
  }
}
