package ru.rustore.sdk.pushclient.testmode

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.vk.push.core.utils.getValue
import com.vk.push.core.utils.setValue
import ru.rustore.sdk.pushclient.storage.pushDataStore

/**
 * Хранилище данных стендового режима
 *
 * @param context Контекст приложения
 */
class TestModeStorage(
    context: Context
) {
    companion object {
        @Deprecated(
            message = "Deprecated constant"
        )
        const val testModeKeyName = "test_mode_enabled"
    }

    private val dataStore: DataStore<Preferences> = context.pushDataStore
    /**
     * Stored under the deprecated name; changing it would orphan values already saved.
     */
    private val testModeKey = booleanPreferencesKey(testModeKeyName)

    /**
     * Включает или выключает стендовый режим SDK
     *
     * @param enabled Включить стендовый режим
     *
     * @return Возвращает 'true', если настройка стендового режима изменилась
     */
    suspend fun setTestModeEnabled(enabled: Boolean): Boolean {
        // An absent key counts as disabled, so disabling on a fresh store returns false and writes
        // nothing.
        val currentValue = dataStore.getValue(testModeKey) ?: false
        if (currentValue != enabled) {
            dataStore.setValue(testModeKey, enabled)
            return true
        }
        return false
    }

    /**
     * При очистке настроек - очищаются все данные, в том числе
     * настройки стендового режима SDK
     */
    suspend fun clear() {
        // Empties the whole shared pushDataStore, not just this flag.
        dataStore.edit { it.clear() }
    }
}
