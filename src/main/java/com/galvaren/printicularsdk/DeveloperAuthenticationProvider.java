/*
 * Supplies a Cognito developer-authenticated identity to AWS clients from an already fetched
 * CognitoToken, under a fixed provider name.
 */
package com.galvaren.printicularsdk;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;
import com.galvaren.printicularsdk.model.json.CognitoToken;

public class DeveloperAuthenticationProvider extends AWSAbstractCognitoDeveloperIdentityProvider {

    private static final String developerProvider = "login.printicular";
    private CognitoToken cognitoToken;

    public DeveloperAuthenticationProvider(String accountId, Regions region, CognitoToken cognitoToken) {
        // The identity pool id comes from the token, so the token must be non-null here.
        super(accountId, cognitoToken.getPoolId(), region);
        this.cognitoToken = cognitoToken;
    }

    @Override
    public String refresh() {
        // Clears the cached token, then update stores the identity id and token held in
        // cognitoToken, and that stored token is returned.
        setToken(null);
        update(cognitoToken.getIdentityId(), cognitoToken.getToken());
        return token;
    }

    @Override
    public String getIdentityId() {
        return cognitoToken.getIdentityId();
    }

    @Override
    public String getProviderName() {
        return developerProvider;
    }
}
