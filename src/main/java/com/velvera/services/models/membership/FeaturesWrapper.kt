/*
 * Wraps a non-null list of SubscriptionFeature values under the features property.
 */
package com.velvera.services.models.membership

data class FeaturesWrapper(val features: List<SubscriptionFeature>)
