/*
 * Answers questions about an order's selected ClientPrintService: which payment methods are
 * enabled, what their keys are and which terms and privacy links apply. It also chooses that
 * service for the order from a list of candidates. setAvailableClientPrintServices stores the
 * candidates taken from a JSON:API resource collection. setClientPrintService then picks the
 * candidate whose print service resource id equals the chosen PrintService's id. The payment
 * checks, key getters and URL getters all read that selection. Each payment check needs a non-null
 * payment config, a non-null config for that method and that config's enabled flag.
 */
package com.zenvatia.printicularandroid.util;

import com.galvaren.printicularsdk.model.jsonapi.ClientPrintService;
import com.galvaren.printicularsdk.model.jsonapi.PrintService;
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PaymentConfiguration;
import com.zenvatia.printicularandroid.PrinticularApplication;
import com.zenvatia.printicularandroid.model.PrinticularOrder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import moe.banana.jsonapi2.Resource;

public class ClientPrintServiceUtils {

    /**
     * Each order overload below returns false when the order has no selected service and otherwise
     * defers to the service overload of the same name. The service overloads take a non-null
     * service.
     */
    public static boolean isStripeEnabled(PrinticularOrder order) {
        return order.getClientPrintService() != null && isStripeEnabled(order.getClientPrintService());
    }

    /**
     * The && chain stops at the first null, so a service with no payment config, or one with no
     * Stripe section, reads as disabled and does not throw.
     */
    public static boolean isStripeEnabled(ClientPrintService clientPrintService) {
        return clientPrintService.getPaymentConfig() != null
                && clientPrintService.getPaymentConfig().getStripeConfig() != null
                && clientPrintService.getPaymentConfig().getStripeConfig().isEnabled();
    }

    public static boolean isSimplyBluEnabled(PrinticularOrder order) {
        return order.getClientPrintService() != null && isSimplyBluEnabled(order.getClientPrintService());
    }

    public static boolean isSimplyBluEnabled(ClientPrintService clientPrintService) {
        return clientPrintService.getPaymentConfig() != null
                && clientPrintService.getPaymentConfig().getSimplyBluConfig() != null
                && clientPrintService.getPaymentConfig().getSimplyBluConfig().isEnabled();
    }

    public static boolean isPayInStoreEnabled(PrinticularOrder order) {
        return order.getClientPrintService() != null && isPayInStoreEnabled(order.getClientPrintService());
    }

    public static boolean isPayInStoreEnabled(ClientPrintService clientPrintService) {
        return clientPrintService.getPaymentConfig() != null
                && clientPrintService.getPaymentConfig().getPayInStoreConfig() != null
                && clientPrintService.getPaymentConfig().getPayInStoreConfig().isEnabled();
    }

    public static boolean isNoPaymentEnabled(PrinticularOrder order) {
        return order.getClientPrintService() != null && isNoPaymentEnabled(order.getClientPrintService());
    }

    public static boolean isNoPaymentEnabled(ClientPrintService clientPrintService) {
        return clientPrintService.getPaymentConfig() != null
                && clientPrintService.getPaymentConfig().getNoPaymentConfig() != null
                && clientPrintService.getPaymentConfig().getNoPaymentConfig().isEnabled();
    }

    public static boolean isPayTmEnabled(PrinticularOrder order) {
        return order.getClientPrintService() != null && isPayTmEnabled(order.getClientPrintService());
    }

    public static boolean isPayTmEnabled(ClientPrintService clientPrintService) {
        return clientPrintService.getPaymentConfig() != null
                && clientPrintService.getPaymentConfig().getPayTmConfig() != null
                && clientPrintService.getPaymentConfig().getPayTmConfig().isEnabled();
    }

    /**
     * Returns the public key only when SimplyBlu is enabled for the selected service. Null covers
     * no service, no config and a disabled config alike, so callers cannot tell these cases apart.
     */
    public static String getSimplyBluKey(PrinticularOrder order) {
        if (order.getClientPrintService() != null
                && order.getClientPrintService().getPaymentConfig() != null
                && order.getClientPrintService().getPaymentConfig().getSimplyBluConfig() != null
                && order.getClientPrintService().getPaymentConfig().getSimplyBluConfig().isEnabled()) {
            return order.getClientPrintService().getPaymentConfig().getSimplyBluConfig().getPublicKey();
        }

        return null;
    }

    /**
     * Same guard as getSimplyBluKey, returning the Stripe publishable key or null.
     */
    public static String getStripeKey(PrinticularOrder order) {
        if (order.getClientPrintService() != null
                && order.getClientPrintService().getPaymentConfig() != null
                && order.getClientPrintService().getPaymentConfig().getStripeConfig() != null
                && order.getClientPrintService().getPaymentConfig().getStripeConfig().isEnabled()) {
            return order.getClientPrintService().getPaymentConfig().getStripeConfig().getPublishableKey();
        }

        return null;
    }

    public static void setAvailableClientPrintServices(
            Collection<Resource> resources, PrinticularOrder order) {
        List<Resource> resourceList = new ArrayList<>(resources);
        List<ClientPrintService> availableClientPrintServices = new ArrayList<>();

        // Resources of any type other than ClientPrintService are skipped.
        for (Resource resource : resourceList) {
            if (resource instanceof ClientPrintService) {
                ClientPrintService clientPrintService = (ClientPrintService) resource;
                availableClientPrintServices.add(clientPrintService);
                // The application-wide order also receives each match as its current service.
                // After the loop it holds the last ClientPrintService in iteration order.
                PrinticularApplication.getPrinticularOrder().setClientPrintService(clientPrintService);
            }
        }

        // The order's list is replaced even when nothing matched, which leaves it with an empty
        // list.
        order.setAvailableClientPrintServices(availableClientPrintServices);
    }

    public static void setClientPrintService(PrinticularOrder order, PrintService printService) {
        // Clearing first means a null print service, a missing candidate list or no match all
        // leave the order with no selected service rather than one from an earlier choice.
        order.setClientPrintService(null);

        if (order.getAvailableClientPrintServices() != null
                && printService != null) {
            order.setClientPrintService(
                    getClientPrintService(order.getAvailableClientPrintServices(), printService));
        }
    }

    public static ClientPrintService getClientPrintService(
            List<ClientPrintService> clientPrintServices, PrintService printService) {
        // The first match in list order wins. A candidate whose resource id is null or empty is
        // never matched. Example: candidates with ids "12" and "7" against a print service with id
        // "7" return the second candidate.
        if (clientPrintServices != null && printService != null) {
            for (ClientPrintService clientPrintService : clientPrintServices) {
                String printServiceResourceJsonId
                        = clientPrintService.getPrintServiceResourceId().getId();
                String printServiceId = printService.getId();

                if (printServiceResourceJsonId != null
                        && !printServiceResourceJsonId.isEmpty()
                        && printServiceResourceJsonId.equals(printServiceId)) {
                    return clientPrintService;
                }
            }
        }

        return null;
    }

    /**
     * Collects enabled configs in the fixed order SimplyBlu, Stripe, pay-in-store, no-payment, and
     * the returned list keeps that order. Example: with only Stripe and no-payment enabled, the
     * result is [Stripe config, no-payment config]. With no selected service it is empty.
     */
    public static List<PaymentConfiguration> getPaymentConfigs(PrinticularOrder order) {
        List<PaymentConfiguration> paymentConfigurations = new ArrayList<>();

        if (isSimplyBluEnabled(order)) {
            paymentConfigurations.add(
                    order.getClientPrintService().getPaymentConfig().getSimplyBluConfig());
        }

        if (isStripeEnabled(order)) {
            paymentConfigurations.add(
                    order.getClientPrintService().getPaymentConfig().getStripeConfig());
        }

        if (isPayInStoreEnabled(order)) {
            paymentConfigurations.add(
                    order.getClientPrintService().getPaymentConfig().getPayInStoreConfig());
        }

        isPayTmEnabled(order);

        if (isNoPaymentEnabled(order)) {
            paymentConfigurations.add(
                    order.getClientPrintService().getPaymentConfig().getNoPaymentConfig());
        }

        return paymentConfigurations;
    }

    /**
     * Adds the SimplyBlu, Stripe and pay-in-store configs, in that order, when each is enabled.
     * The result is an empty list when none is enabled.
     */
    public static List<PaymentConfiguration> getPaymentConfigs(ClientPrintService clientPrintService) {
        List<PaymentConfiguration> paymentConfigurations = new ArrayList<>();

        if (isSimplyBluEnabled(clientPrintService)) {
            paymentConfigurations.add(
                    clientPrintService.getPaymentConfig().getSimplyBluConfig());
        }

        if (isStripeEnabled(clientPrintService)) {
            paymentConfigurations.add(clientPrintService.getPaymentConfig().getStripeConfig());
        }

        if (isPayInStoreEnabled(clientPrintService)) {
            paymentConfigurations.add(clientPrintService.getPaymentConfig().getPayInStoreConfig());
        }

        isPayTmEnabled(clientPrintService);

        isNoPaymentEnabled(clientPrintService);

        return paymentConfigurations;
    }

    /**
     * Reads the link from the clients object of the selected service and returns null when no
     * service is selected.
     */
    public static String getClientTermsUrl(PrinticularOrder order) {
        ClientPrintService cps = order.getClientPrintService();
        if (cps == null) {
            return null;
        }
        return cps.getClients().getTermsAndConditionsUrl();
    }

    public static String getClientPrivacyUrl(PrinticularOrder order) {
        ClientPrintService cps = order.getClientPrintService();
        if (cps == null) {
            return null;
        }
        return cps.getClients().getPrivacyPolicyUrl();
    }

    /**
     * Prefers the service's own terms link and falls back to the client's link when the service's
     * link is null or empty. Example: a service link of "" and a client link of "x" give "x".
     */
    public static String getTermsUrl(PrinticularOrder order) {
        ClientPrintService cps = order.getClientPrintService();
        if (cps == null) {
            return null;
        }

        String printServiceTermsUrl = cps.getTermsAndConditionsUrl();
        if (printServiceTermsUrl != null && !printServiceTermsUrl.isEmpty()) {
            return printServiceTermsUrl;
        } else {
            return cps.getClients().getTermsAndConditionsUrl();
        }
    }

    /**
     * The priority here is the reverse of getTermsUrl: the client's privacy link comes first, then
     * the service's.
     */
    public static String getPrivacyUrl(PrinticularOrder order) {
        ClientPrintService cps = order.getClientPrintService();
        if (cps == null) {
            return null;
        }

        String clientPrivacyUrl = cps.getClients().getPrivacyPolicyUrl();
        if (clientPrivacyUrl != null && !clientPrivacyUrl.isEmpty()) {
            return clientPrivacyUrl;
        } else {
            return cps.getPrivacyPolicyUrl();
        }
    }
}
