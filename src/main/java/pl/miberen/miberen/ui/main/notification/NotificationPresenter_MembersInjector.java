/*
 * Sets the five dependency fields of an already constructed NotificationPresenter. injectMembers
 * pulls one value from each held Provider and hands it to a static setter.
 * NotificationPresenter_Factory also calls those setters directly, so both paths write the same
 * fields in the same order. Each setter is a plain field assignment, which needs the target fields
 * to be non-private and this class to sit in the presenter's package.
 */
package pl.miberen.miberen.ui.main.notification;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.remote.stats.StatisticsManager;
import pl.miberen.miberen.domain.usecase.notification.DeleteNotificationUseCase;
import pl.miberen.miberen.domain.usecase.notification.GetAllNotificationsUseCase;
import pl.miberen.miberen.domain.usecase.notification.InsertNotificationUseCase;
import pl.miberen.miberen.domain.usecase.notification.UpdateNotificationUseCase;

public final class NotificationPresenter_MembersInjector implements MembersInjector<NotificationPresenter> {
    /**
     * The providers are queried only inside injectMembers, not at construction, so each injection
     * gets whatever the Provider returns at that moment.
     */
    private final Provider<InsertNotificationUseCase> insertNotificationUseCaseProvider;     private final Provider<UpdateNotificationUseCase> updateNotificationUseCaseProvider;     private final Provider<DeleteNotificationUseCase> deleteNotificationUseCaseProvider;     private final Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider;     private final Provider<StatisticsManager> statisticsManagerProvider;
    public NotificationPresenter_MembersInjector(Provider<InsertNotificationUseCase> insertNotificationUseCaseProvider,
                                                 Provider<UpdateNotificationUseCase> updateNotificationUseCaseProvider,
                                                 Provider<DeleteNotificationUseCase> deleteNotificationUseCaseProvider,
                                                 Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider,
                                                 Provider<StatisticsManager> statisticsManagerProvider) {
        this.insertNotificationUseCaseProvider = insertNotificationUseCaseProvider;
        this.updateNotificationUseCaseProvider = updateNotificationUseCaseProvider;
        this.deleteNotificationUseCaseProvider = deleteNotificationUseCaseProvider;
        this.getAllNotificationsUseCaseProvider = getAllNotificationsUseCaseProvider;
        this.statisticsManagerProvider = statisticsManagerProvider;
    }

    /**
     * Returns the injector typed as the MembersInjector interface, so callers depend only on
     * injectMembers.
     */
    public static MembersInjector<NotificationPresenter> create(
            Provider<InsertNotificationUseCase> insertNotificationUseCaseProvider,
            Provider<UpdateNotificationUseCase> updateNotificationUseCaseProvider,
            Provider<DeleteNotificationUseCase> deleteNotificationUseCaseProvider,
            Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider,
            Provider<StatisticsManager> statisticsManagerProvider) {
        return new NotificationPresenter_MembersInjector(insertNotificationUseCaseProvider, updateNotificationUseCaseProvider, deleteNotificationUseCaseProvider, getAllNotificationsUseCaseProvider, statisticsManagerProvider);
    }

    @Override
    public void injectMembers(NotificationPresenter instance) {
        // The order matches NotificationPresenter_Factory.get(). A Provider that throws leaves the
        // earlier fields set and the later ones untouched.
        injectInsertNotificationUseCase(instance, insertNotificationUseCaseProvider.get());
        injectUpdateNotificationUseCase(instance, updateNotificationUseCaseProvider.get());
        injectDeleteNotificationUseCase(instance, deleteNotificationUseCaseProvider.get());
        injectGetAllNotificationsUseCase(instance, getAllNotificationsUseCaseProvider.get());
        injectStatisticsManager(instance, statisticsManagerProvider.get());
    }

    /**
     * Static so the factory can set the field without building an injector; a null argument is
     * stored as is.
     */
    public static void injectInsertNotificationUseCase(NotificationPresenter instance,
                                                       InsertNotificationUseCase insertNotificationUseCase) {
        instance.insertNotificationUseCase = insertNotificationUseCase;
    }

    public static void injectUpdateNotificationUseCase(NotificationPresenter instance,
                                                       UpdateNotificationUseCase updateNotificationUseCase) {
        instance.updateNotificationUseCase = updateNotificationUseCase;
    }

    public static void injectDeleteNotificationUseCase(NotificationPresenter instance,
                                                       DeleteNotificationUseCase deleteNotificationUseCase) {
        instance.deleteNotificationUseCase = deleteNotificationUseCase;
    }

    public static void injectGetAllNotificationsUseCase(NotificationPresenter instance,
                                                        GetAllNotificationsUseCase getAllNotificationsUseCase) {
        instance.getAllNotificationsUseCase = getAllNotificationsUseCase;
    }

    /**
     * Last of the five setters to be called; presenter code that reads statisticsManager sees null
     * until this has run.
     */
    public static void injectStatisticsManager(NotificationPresenter instance,
                                               StatisticsManager statisticsManager) {
        instance.statisticsManager = statisticsManager;
    }
}
