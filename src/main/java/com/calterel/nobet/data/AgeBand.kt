package com.calterel.nobet.data

/**
 * Tranche d'âge de l'utilisateur.
 */
enum class AgeBand { UNDER_12, TEEN_12_15, TEEN_16_17 }
