/*
 * Dagger factory that supplies an EmailSender.Factory, not an EmailSender, from RemoteModule.
 * get() delegates to the static helper, which calls the module on each request and rejects a null
 * result before it is handed to dependents.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.domain.remote.email.EmailSender;

public final class RemoteModule_ProvideEmailSenderFactoryFactory implements Factory<EmailSender.Factory> {
  private final RemoteModule module;

  public RemoteModule_ProvideEmailSenderFactoryFactory(RemoteModule module) {
    this.module = module;
  }

  @Override
  public EmailSender.Factory get() {
    return provideEmailSenderFactory(module);
  }

  public static RemoteModule_ProvideEmailSenderFactoryFactory create(RemoteModule module) {
    return new RemoteModule_ProvideEmailSenderFactoryFactory(module);
  }

  /**
   * Static form with the same null check. A null from the module raises a NullPointerException
   * with the message below.
   */
  public static EmailSender.Factory provideEmailSenderFactory(RemoteModule instance) {
    return Preconditions.checkNotNull(instance.provideEmailSenderFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
