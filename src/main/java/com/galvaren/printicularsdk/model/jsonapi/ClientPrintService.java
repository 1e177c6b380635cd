/*
 * JSON:API resource of type client_print_services read through Moshi: plain attributes come back
 * from getters directly, while the two relationships are held as HasOne links and only turned into
 * something usable on request.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;
import moe.banana.jsonapi2.ResourceIdentifier;

@JsonApi(type = "client_print_services")
public class ClientPrintService extends Resource {

    @Json(name = "payment_config")
    private PaymentConfig paymentConfig;

    @Json(name = "clients")
    private HasOne<Clients> clients;

    @Json(name = "print_services")
    private HasOne<Resource> printService;

    @Json(name = "support_url")
    private String supportUrl;

    @Json(name = "terms_and_conditions_url")
    private String termsAndConditionsUrl;

    @Json(name = "privacy_policy_url")
    private String privacyPolicyUrl;

    @Json(name = "support_email")
    private String supportEmail;

    public ClientPrintService() {
    }

    /**
     * payment_config
     **/
    public PaymentConfig getPaymentConfig() {
        return paymentConfig;
    }

    /**
     * join client
     **/
    public Clients getClients() {
        // Resolves the linked client through the document context this resource belongs to; with
        // no relationship present the result is null.
        if (clients != null) {
            return clients.get(getContext());
        } else {
            return null;
        }
    }

    /**
     * join print_services
     **/
    public ResourceIdentifier getPrintServiceResourceId() {
        // Returns only the identifier of the linked print service, without resolving it to a full
        // object; null when the relationship is absent.
        if (printService != null) {
            return printService.get();
        } else {
            return null;
        }
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }
}
