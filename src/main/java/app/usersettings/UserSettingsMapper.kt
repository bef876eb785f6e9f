package app.usersettings

import ro.cynetor.cards.permissions.Permission
import ro.cynetor.cards.subscriptions.Subscription
import ro.cynetor.cards.usersettings.UserSettings
import ro.cynetor.cards.usersettings.UserSettingsEntity

class UserSettingsMapper {

    /**
     * The entity has no subscription or permission, so callers must supply them to build a full
     * UserSettings.
     */
    fun toDomain(
        userSettingsEntity: UserSettingsEntity,
        subscription: Subscription,
        permission: Permission
    ): UserSettings {
        return UserSettings(
            id = userSettingsEntity.id,
            subscription = subscription,
            locale = userSettingsEntity.locale,
            permission = permission,
            isPushEnabled = userSettingsEntity.isPushEnabled
        )
    }

    fun toEntity(userSettings: UserSettings): UserSettingsEntity {
        return UserSettingsEntity(
            id = userSettings.id,
            locale = userSettings.locale,
            isPushEnabled = userSettings.isPushEnabled
        )
    }

}
