/*
 * Provides the DocumentKey from a DocumentScreenModule. get() forwards to the static provideKey,
 * which calls the module each time and throws a NullPointerException with the fixed message if the
 * key is null.
 */
package pl.miberen.miberen.di.application.activity.main.document;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.ui.main.document.DocumentKey;

public final class DocumentScreenModule_ProvideKeyFactory implements Factory<DocumentKey> {
  private final DocumentScreenModule module;

  public DocumentScreenModule_ProvideKeyFactory(DocumentScreenModule module) {
    this.module = module;
  }

  @Override
  public DocumentKey get() {
    return provideKey(module);
  }

  /**
   * Builds the factory without calling the module; the key is first read on get().
   */
  public static DocumentScreenModule_ProvideKeyFactory create(DocumentScreenModule module) {
    return new DocumentScreenModule_ProvideKeyFactory(module);
  }

  public static DocumentKey provideKey(DocumentScreenModule instance) {
    return Preconditions.checkNotNull(instance.provideKey(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
