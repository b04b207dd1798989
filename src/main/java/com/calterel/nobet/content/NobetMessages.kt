/*
 * Supplies the app's fixed French message pools and picks lines from them. One motivation quote is
 * chosen from the device calendar's day of year, and block messages are drawn at random from the
 * lists. The lists are read-only properties of a singleton, so no state changes between calls, and
 * callers may also read them directly. quoteOfTheDay depends only on the current date, while the
 * random pickers use Kotlin's default Random, so two calls in a row can return the same line.
 */
package com.calterel.nobet.content

import java.util.Calendar

object NobetMessages {

    /** Citation du jour, stable pendant 24h (calculée depuis le jour de l'année). */
    fun quoteOfTheDay(): String {
        // A new Calendar is read on each call in the default time zone, and DAY_OF_YEAR runs from
        // 1 to 365 or 366, so the quote changes at local midnight rather than 24 hours after it
        // was first shown.
        val day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        // The modulo wraps the day onto the 10 quotes: day 1 gives index 1 (the second quote), day
        // 10 gives index 0, and day 365 gives index 5. Quotes therefore cycle every ten days. At
        // New Year the sequence jumps from index 5 or 6 back to index 1.
        return MOTIVATION_QUOTES[day % MOTIVATION_QUOTES.size]
    }

    /** Message d'intervention totalement aléatoire, tiré de tous les pools. */
    fun randomBlockMessage(): String {
        // A new 52-element list is built on each call from 26 punchlines, 9 talk lines and 17
        // insults, so every line is equally likely. Each pool's share follows its size; for
        // example, an insult comes out with a probability of 17 in 52. random() would throw on an
        // empty list, but the combined pool here is never empty.
        val pool = BLOCK_PUNCHLINES + BURKINABE_TALK + COACH_INSULTS
        return pool.random()
    }

    /** Insulte seule, tirée du pool des icônes africaines. */
    fun randomCoachInsult(): String = COACH_INSULTS.random()


    /**
     * quoteOfTheDay indexes this list by position, so inserting, removing or reordering entries
     * changes which quote appears on every date. An empty list would make its modulo throw an
     * ArithmeticException.
     */
    val MOTIVATION_QUOTES = listOf(
        "Chaque jour sans pari est une victoire sur l'habitude.",
        "Tu peux reprendre le contrôle, un jour à la fois.",
        "Ton argent, ton temps, ta vie : protège-les.",
        "Tu n'es pas ton addiction.",
        "Une rechute n'efface pas tes efforts. Recommence.",
        "Le premier pas, c'est de reconnaître le piège.",
        "Tu as plus de valeur que n'importe quel jackpot.",
        "Ta liberté vaut plus qu'une cote de 10.",
        "Aujourd'hui, choisis tes objectifs plutôt que tes impulsions.",
        "NOBET est là pour t'aider à reprendre les commandes.",
    )

    /** Punchlines de blocage. */
    val BLOCK_PUNCHLINES = listOf(
        "Le jeu te promet la richesse, mais il prend ta tranquillité.",
        "Ton argent mérite mieux que de nourrir un algorithme.",
        "Le hasard n'est pas un plan d'avenir.",
        "Chaque clic peut être un piège. Chaque décision peut être une sortie.",
        "Le casino ne dort jamais. Toi, tu dois apprendre à fermer la porte.",
        "Ne laisse pas un écran décider de ta vie.",
        "La vraie victoire, c'est de ne plus être esclave du jeu.",
        "Ton avenir n'est pas une mise.",
        "Tu paries sur ton équipe, mais qui parie sur ton avenir ?",
        "Le bookmaker connaît les cotes. NOBET connaît le piège.",
        "Le ticket gagnant, c'est celui que tu n'as pas joué.",
        "Le sport est un spectacle, pas un distributeur de billets.",
        "Une cote alléchante peut cacher une addition salée.",
        "La machine ne te doit rien.",
        "Le jackpot fait rêver, les pertes font payer.",
        "Derrière les lumières, il y a souvent une facture.",
        "Le casino adore tes « dernières tentatives ».",
        "Quitter la table peut être ton plus beau gain.",
        "Ton écran ne devrait pas devenir ton refuge permanent.",
        "Tu contrôles ton téléphone, pas l'inverse.",
        "La liberté, c'est pouvoir fermer l'application.",
        "Arrête de financer un système qui profite de tes pertes.",
        "Le jeu ne te doit pas une victoire.",
        "Tu peux arrêter maintenant. Pas demain. Maintenant.",
        "Une addiction ne se soigne pas avec un autre pari.",
        "Le courage, c'est aussi fermer le compte.",
    )

    /** Parler franc à la burkinabé : motivant, mais ferme et sans détour. */
    val BURKINABE_TALK = listOf(
        "Mon frère, faut laisser les paris un peu, ton argent a besoin de respirer.",
        "Tu mises encore ? Et ton projet de maison, on le met où ?",
        "Petit, le jackpot ne connaît pas ton adresse.",
        "Faut pas courir derrière l'argent que tu as déjà perdu.",
        "Mon gars, ton avenir n'est pas dans les cotes.",
        "On ne va pas donner tout notre salaire au casino quand même !",
        "Héé, ferme ça un peu et viens construire ton avenir.",
        "Le hasard ne paie pas les factures tous les mois.",
        "Faut être garçon pour dire : aujourd'hui, j'arrête.",
    )

    /** Insultes piquantes des icônes africaines. */
    val COACH_INSULTS = listOf(
        "Salopard, tu penses que Thomas Sankara était accro aux jeux comme toi ?",
        "Connard !! Retourne travailler au lieu de nourrir un site de paris.",
        "Tu crois que Samory Touré a résisté 15 ans à la colonisation pour que tu perdes ta paie sur une cote à 30 ?",
        "Sérieux ? Sankara a tenu tête à la France entière, et toi tu tiens pas 3 jours sans miser.",
        "Abruti, Kwame Nkrumah a construit un pays. Toi t'arrives même pas à construire une série de 7 jours.",
        "Ferme cette merde d'appli. Modibo Keïta n'a pas bâti un État pour que tu le brades en un clic.",
        "Ah, Mandela a fait 27 ans de prison pour la liberté. Toi t'arrives pas à tenir 27 minutes sans ouvrir l'appli.",
        "Lumumba est mort pour l'indépendance de son pays. Toi tu meurs pour une notification de bonus.",
        "Amílcar Cabral a organisé toute une lutte de libération. Toi tu n'arrives pas à organiser une soirée sans parier.",
        "Wangari Maathai a planté des millions d'arbres pour l'avenir de son pays. Toi tu plantes ton salaire dans une appli de paris.",
        "Chaka a bâti un royaume à la force du poignet. Toi tu perds le tien en swipant.",
        "Stop. Sankara se levait à 5h pour son pays. Toi tu te lèves pour checker une cote. Réveille-toi.",
        "Tu perds ton temps et ton argent pendant que d'autres, avant toi, ont perdu leur vie pour bâtir quelque chose. Bouge.",
        "Béhanzin n'a jamais courbé l'échine. Ne courbe pas la tienne devant un écran.",
        "Le Mali de Mansa Moussa était le pays le plus riche du monde. Le tien peut le redevenir si tu arrêtes de le vider case par case.",
        "Aucun grand homme africain n'a construit quoi que ce soit en pariant sur le hasard. Construis, ne mise pas.",
        "Tu as plus de force en toi que tu ne le montres là, maintenant. Prouve-le.",
    )
}
