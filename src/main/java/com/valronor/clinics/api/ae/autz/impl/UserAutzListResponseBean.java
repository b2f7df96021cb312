/*
 * Jackson target for the product-authorization response. The JSON key multipleIssnBean fills a
 * list of per-journal entitlement beans, and unknown keys are ignored.
 */
package com.valronor.clinics.api.ae.autz.impl;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "multipleIssnBean"
})
public class UserAutzListResponseBean {
    // Starts null and stays null when the key is absent, which UserAutzServiceImpl treats the same
    // as an empty list.
    @JsonProperty("multipleIssnBean")
    private List<UserAutzListResponseEntitledBean> userAutzResponseEntitledBeanList = null;

    @JsonProperty("multipleIssnBean")
    public List<UserAutzListResponseEntitledBean> getUserAutzResponseEntitledBeanList() {
        return userAutzResponseEntitledBeanList;
    }

    @JsonProperty("multipleIssnBean")
    public void setUserAutzResponseEntitledBeanList(List<UserAutzListResponseEntitledBean> userAutzResponseEntitledBeanList) {
        this.userAutzResponseEntitledBeanList = userAutzResponseEntitledBeanList;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, giving multipleIssnBean[null] when no list was
        // set.
        return "multipleIssnBean[" + getUserAutzResponseEntitledBeanList() + "]";
    }
}
