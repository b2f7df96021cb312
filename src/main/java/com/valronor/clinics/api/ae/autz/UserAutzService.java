/*
 * Contract for fetching the user's journal entitlements after login as UserAutzModel lists.
 * UserAutzServiceImpl gives both methods identical bodies, so both send the same request.
 */
package com.valronor.clinics.api.ae.autz;

import android.content.Context;

import com.valronor.clinics.authorization.model.UserAutzModel;
import com.valronor.clinics.login.model.LoginAuthorizationModel;

import io.reactivex.Single;

import java.util.List;

public interface UserAutzService {
    Single<List<UserAutzModel>> processBackgroundJournalAutz(Context context,
                                                                          LoginAuthorizationModel loginAuthorizationModel);
    Single<List<UserAutzModel>> processJournalAutz(Context context,
                                                                LoginAuthorizationModel loginAuthorizationModel);
}
