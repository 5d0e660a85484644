/*
 * Gives a DocumentScreen its DocumentKey and a Flow instance. injectMembers fetches each from its
 * provider and writes it through the matching static setter, key first and flow second. The screen
 * must already exist when this runs. Until injection runs both fields are null, so any use of the
 * key or the Flow instance belongs after this call.
 */
package pl.miberen.miberen.ui.main.document;

import dagger.MembersInjector;

import flow.Flow;

import javax.inject.Provider;

public final class DocumentScreen_MembersInjector implements MembersInjector<DocumentScreen> {
  private final Provider<DocumentKey> keyProvider;

  private final Provider<Flow> flowInstanceProvider;

  public DocumentScreen_MembersInjector(
      Provider<DocumentKey> keyProvider, Provider<Flow> flowInstanceProvider) {
    this.keyProvider = keyProvider;
    this.flowInstanceProvider = flowInstanceProvider;
  }

  public static MembersInjector<DocumentScreen> create(
      Provider<DocumentKey> keyProvider, Provider<Flow> flowInstanceProvider) {
    return new DocumentScreen_MembersInjector(keyProvider, flowInstanceProvider);
  }

  @Override
  public void injectMembers(DocumentScreen instance) {
    injectKey(instance, keyProvider.get());
    injectFlowInstance(instance, flowInstanceProvider.get());
  }

  /**
   * The screen holds exactly the key object the provider returned at injection time; nothing is
   * copied or checked.
   */
  public static void injectKey(DocumentScreen instance, DocumentKey key) {
    instance.key = key;
  }

  public static void injectFlowInstance(DocumentScreen instance, Flow flowInstance) {
    instance.flowInstance = flowInstance;
  }
}
