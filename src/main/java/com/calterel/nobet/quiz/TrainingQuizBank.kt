/*
 * Holds a fixed, in-memory list of multiple-choice questions and hands them out at random. Each
 * entry carries an id, a category label, the question text, its answer options and the index of
 * the right option. The quiz screen shows the category in upper case, fills one button per option
 * and compares the tapped index with that stored index. The object keeps no state between calls,
 * so the id the caller passes back is the only record of the previous draw.
 */
package com.calterel.nobet.quiz

import kotlin.random.Random

/**
 * Banque locale (hors-ligne) de questions de culture générale.
 * Index de bonne réponse toujours compris entre 0 et options.size - 1.
 */
object TrainingQuizBank {

    /**
     * Ids run from 1 to 26 with no repeats. This matters because randomQuestion excludes by id, so
     * two entries sharing an id would both be skipped. Every entry has exactly four options and a
     * correct index from 0 to 2, which falls within the four buttons the quiz screen fills by
     * position. The arithmetic items are keyed to worked answers: 8000 minus 25% (2000) is 6000 at
     * index 0; 60 km/h for 2.5 h is 150 km at index 1; 15% of 200 is 30 at index 1; doubling 16
     * gives 32 at index 2.
     */
    val QUESTIONS: List<TrainingQuestion> = listOf(
        // --- Institutions ---
        TrainingQuestion(1, "Institutions", "Combien de pouvoirs distingue-t-on classiquement dans une démocratie ?",
            listOf("Deux", "Trois (exécutif, législatif, judiciaire)", "Quatre", "Cinq"), 1),
        TrainingQuestion(2, "Institutions", "Qui a pour rôle de voter les lois dans un régime parlementaire ?",
            listOf("Le pouvoir exécutif", "Le pouvoir judiciaire", "Le parlement (pouvoir législatif)", "La banque centrale"), 2),
        TrainingQuestion(3, "Institutions", "Quel organe est chargé de veiller à la conformité des lois à la Constitution, dans de nombreux pays francophones ?",
            listOf("Le Conseil constitutionnel", "Le ministère des Finances", "La Cour des comptes", "Le Sénat"), 0),
        TrainingQuestion(4, "Institutions", "Qu'est-ce qu'un budget de l'État en déficit ?",
            listOf("Les recettes dépassent les dépenses", "Les dépenses dépassent les recettes", "Le budget est équilibré", "L'État n'a pas de budget"), 1),
        TrainingQuestion(5, "Institutions", "Quel est le rôle principal d'une Cour des comptes ?",
            listOf("Juger les crimes graves", "Contrôler l'utilisation des fonds publics", "Voter le budget", "Nommer les ministres"), 1),
        TrainingQuestion(6, "Institutions", "Dans un État unitaire décentralisé, le pouvoir est partagé entre l'État central et...",
            listOf("Les collectivités locales", "Les entreprises privées", "Les organisations internationales", "Les syndicats"), 0),

        // --- Culture générale ---
        TrainingQuestion(7, "Culture générale", "Quelle est la monnaie commune utilisée par plusieurs pays de la zone euro ?",
            listOf("Le dollar", "L'euro", "La livre sterling", "Le franc suisse"), 1),
        TrainingQuestion(8, "Culture générale", "Quel organe du corps humain filtre le sang pour produire l'urine ?",
            listOf("Le foie", "Le cœur", "Les reins", "Les poumons"), 2),
        TrainingQuestion(9, "Culture générale", "Combien de continents compte-t-on généralement ?",
            listOf("Cinq", "Six", "Sept", "Huit"), 2),
        TrainingQuestion(10, "Culture générale", "Quelle est la langue la plus parlée au monde en nombre de locuteurs natifs ?",
            listOf("L'anglais", "Le mandarin", "L'espagnol", "Le français"), 1),
        TrainingQuestion(11, "Culture générale", "Quel gaz les plantes absorbent-elles principalement lors de la photosynthèse ?",
            listOf("L'oxygène", "L'azote", "Le dioxyde de carbone", "L'hydrogène"), 2),
        TrainingQuestion(12, "Culture générale", "Quelle organisation internationale, basée à New York, réunit presque tous les pays du monde ?",
            listOf("L'OTAN", "L'ONU", "L'OMS", "Le FMI"), 1),
        TrainingQuestion(13, "Culture générale", "Quel est le plus grand océan du monde ?",
            listOf("L'océan Atlantique", "L'océan Indien", "L'océan Pacifique", "L'océan Arctique"), 2),
        TrainingQuestion(14, "Culture générale", "Qui a formulé la théorie de la relativité ?",
            listOf("Isaac Newton", "Albert Einstein", "Galilée", "Marie Curie"), 1),

        // --- Histoire ---
        TrainingQuestion(15, "Histoire", "En quelle année a eu lieu la Seconde Guerre mondiale (début) ?",
            listOf("1914", "1939", "1945", "1929"), 1),
        TrainingQuestion(16, "Histoire", "Quelle déclaration de 1789 proclame les droits fondamentaux en France ?",
            listOf("La Déclaration des droits de l'homme et du citoyen", "Le Code civil", "La Constitution américaine", "La Charte des Nations unies"), 0),
        TrainingQuestion(17, "Histoire", "Quel mur, symbole de la Guerre froide, est tombé en 1989 ?",
            listOf("Le mur de Berlin", "La Grande Muraille", "Le mur d'Hadrien", "Le mur de Chine"), 0),
        TrainingQuestion(18, "Histoire", "Quelle civilisation antique a construit les pyramides de Gizeh ?",
            listOf("Les Romains", "Les Égyptiens", "Les Grecs", "Les Mayas"), 1),

        // --- Logique / Math ---
        TrainingQuestion(19, "Logique", "Si un article coûte 8000 F CFA et bénéficie d'une remise de 25%, quel est son nouveau prix ?",
            listOf("6000 F CFA", "7000 F CFA", "6500 F CFA", "5000 F CFA"), 0),
        TrainingQuestion(20, "Logique", "Quelle est la suite logique : 2, 4, 8, 16, ... ?",
            listOf("18", "24", "32", "20"), 2),
        TrainingQuestion(21, "Logique", "Un train roule à 60 km/h. Quelle distance parcourt-il en 2h30 ?",
            listOf("120 km", "150 km", "180 km", "90 km"), 1),
        TrainingQuestion(22, "Logique", "Combien font 15% de 200 ?",
            listOf("20", "30", "15", "25"), 1),

        // --- Afrique ---
        TrainingQuestion(23, "Afrique", "Quelle organisation panafricaine a été fondée en 1963 sous le nom d'Organisation de l'unité africaine ?",
            listOf("L'Union africaine (ex-OUA)", "La CEDEAO", "Le G5 Sahel", "L'UEMOA"), 0),
        TrainingQuestion(24, "Afrique", "Quel désert couvre une grande partie du nord de l'Afrique ?",
            listOf("Le Kalahari", "Le Sahara", "Le Namib", "Le Sahel n'est pas un désert"), 1),
        TrainingQuestion(25, "Afrique", "Quelle langue africaine compte parmi les plus parlées, notamment en Afrique de l'Est ?",
            listOf("Le swahili", "Le zoulou", "Le peul", "Le wolof"), 0),
        TrainingQuestion(26, "Afrique", "Quel pays a pour capitale Ouagadougou ?",
            listOf("Le Mali", "Le Niger", "Le Burkina Faso", "Le Bénin"), 2)
    )

    /** Retourne une question au hasard en évitant de répéter la précédente si possible. */
    fun randomQuestion(excludingId: Int? = null): TrainingQuestion {
        // When excludingId matches an entry, that entry is dropped, so with the 26 questions here
        // the draw comes from 25. A null or unknown id leaves the full list. The quiz screen's
        // first call passes null because no question has been shown yet. Only the single id passed
        // is excluded, so a question can come back two draws later.
        val pool = if (excludingId != null) QUESTIONS.filter { it.id != excludingId } else QUESTIONS
        // Random.nextInt(n) returns a value from 0 up to but not including n, so each question in
        // the pool is equally likely, about 1 in 25 after exclusion. It throws when n is zero, so
        // at least one question must remain after filtering.
        return pool[Random.nextInt(pool.size)]
    }
}
