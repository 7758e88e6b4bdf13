/*
 * Single-method callback that receives one result as two non-null strings.
 */
package app.contract;

import androidx.annotation.NonNull;

public interface TwoStringListener {

    void onResult(@NonNull String topic, @NonNull String messageBody);
}
