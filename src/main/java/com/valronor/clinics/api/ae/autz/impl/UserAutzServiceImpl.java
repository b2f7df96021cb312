/*
 * Requests the user's journal entitlements from the AE service and turns the response into
 * UserAutzModel objects. Each call adds the login session and identity provider to the common
 * headers and posts the ISSN list built by AuthorizationHelper. The reply is mapped on the
 * computation scheduler, then handed back to the same helper. Both public methods run this
 * identical pipeline.
 */
package com.valronor.clinics.api.ae.autz.impl;

import android.content.Context;

import com.valronor.clinics.api.AuthorizationHelper;
import com.valronor.clinics.api.ae.AEServiceUtils;
import com.valronor.clinics.api.ae.autz.UserAutzService;
import com.valronor.clinics.authorization.model.UserAutzModel;
import com.valronor.clinics.login.model.LoginAuthorizationModel;

import org.apache.commons.lang3.StringUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UserAutzServiceImpl implements UserAutzService {
    /**
     * One helper per service instance supplies the request body and receives the mapped results.
     */
    private final AuthorizationHelper mAuthorizationHelper = new AuthorizationHelper();

    @Override
    public Single<List<UserAutzModel>> processBackgroundJournalAutz(Context context, LoginAuthorizationModel loginAuthorizationModel) {
        Map<String, String> headers = AEServiceUtils.getHeaders(context);
        // These two headers tie the request to the logged-in user; getHeaders returns a fresh map
        // each time, so adding them here changes no other request.
        headers.put("session", loginAuthorizationModel.getSession());
        headers.put("idp", loginAuthorizationModel.getIdp());

        // The network call runs on the io scheduler and the mapping on computation; an exception
        // thrown while mapping, including from handleProductAuthorization, reaches the subscriber
        // as an error.
        return AEServiceUtils.getClient(context).doUserAuthorization(
                mAuthorizationHelper.getListOfJournalIssnForApiBody(context),
                headers).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).flatMap(response -> Single.just(transformNetworkModelToUserAutzList(context, response, loginAuthorizationModel)));
    }

    @Override
    public Single<List<UserAutzModel>> processJournalAutz(Context context, LoginAuthorizationModel loginAuthorizationModel) {
        Map<String, String> headers = AEServiceUtils.getHeaders(context);
        headers.put("session", loginAuthorizationModel.getSession());
        headers.put("idp", loginAuthorizationModel.getIdp());

        // Identical to processBackgroundJournalAutz, so both produce the same request and results.
        return AEServiceUtils.getClient(context).doUserAuthorization(
                mAuthorizationHelper.getListOfJournalIssnForApiBody(context),
                headers).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).flatMap(response -> Single.just(transformNetworkModelToUserAutzList(context, response, loginAuthorizationModel)));
    }

    /**
     * A missing or empty response list returns an immutable empty list and skips
     * handleProductAuthorization.
     * A non-empty list is mapped entry by entry before that handler sees it.
     */
    private List<UserAutzModel> transformNetworkModelToUserAutzList(Context context,
                                                                    UserAutzListResponseBean responseBeans,
                                                                    LoginAuthorizationModel loginAuthorizationModel) {

        List<UserAutzListResponseEntitledBean> responseBeanList = responseBeans.getUserAutzResponseEntitledBeanList();
        if (responseBeanList == null || responseBeanList.isEmpty()) {
            return Collections.emptyList();
        }
        List<UserAutzModel> result = new ArrayList<>();
        for (UserAutzListResponseEntitledBean each : responseBeanList) {
            // Null entries are skipped, so a list holding only nulls yields an empty result that
            // is still passed to handleProductAuthorization, unlike a missing or empty list.
            if (each == null) {
                continue;
            }
            // Hyphens are stripped from the ISSN, so "1234-5678" becomes "12345678". A missing ISSN
            // stays null.
            String issn = StringUtils.replace(each.getJournalIssn(), "-", "");
            // Only the ISSN is rewritten; description, dates and the entitled flag pass through
            // unchanged.
            UserAutzModel userAutzModel = new UserAutzModel(
                    issn,
                    each.getDescription(),
                    each.getCompDate(),
                    each.getSubDate(),
                    each.isEntitled());
            result.add(userAutzModel);
        }
        // The handler receives the same list object that is returned, after every entry has been
        // mapped.
        mAuthorizationHelper.handleProductAuthorization(context, result, loginAuthorizationModel);
        return result;
    }
}
