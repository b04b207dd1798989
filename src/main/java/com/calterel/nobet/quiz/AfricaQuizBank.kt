/*
 * Holds a fixed, in-memory bank of thirty Africa quiz questions across four themes and draws one
 * at random on request. The list is built once, when the object is first accessed, and is never
 * changed afterwards, so callers only ever read it. A caller passes the id of the question it has
 * just shown to avoid getting the same one twice in a row. Apart from that id, nothing is
 * remembered between calls, so a question can come back after any other question has been shown.
 */
package com.calterel.nobet.quiz

import kotlin.random.Random

/**
 * Base variée de questions sur le continent africain. Mélange de quatre
 * thèmes : géographie, histoire, culture et actualité.
 *
 * Pour ajouter une question, il suffit d'insérer un nouvel [AfricaQuizQuestion]
 * dans la liste — [randomQuestion] la tirera au hasard avec les autres.
 */
object AfricaQuizBank {

    /**
     * Entries are grouped by theme only through the comment markers, and their order does not
     * affect the draw. The ids run from 1 to 30 without gaps, and every entry has four options.
     * correctIndex is zero-based: for id 1, correctIndex 1 selects "Le Nil", the second option.
     * Nothing here checks that ids are unique or that correctIndex falls inside options, so new
     * entries must keep both rules. If two entries shared an id, excluding that id would drop both
     * of them from the draw.
     */
    val QUESTIONS: List<AfricaQuizQuestion> = listOf(
        // Géographie
        AfricaQuizQuestion(
            id = 1,
            category = "Géographie",
            question = "Quel est le plus long fleuve d'Afrique ?",
            options = listOf("Le Congo", "Le Nil", "Le Niger", "Le Zambèze"),
            correctIndex = 1
        ),
        AfricaQuizQuestion(
            id = 2,
            category = "Géographie",
            question = "Quel est le plus grand désert chaud du monde, situé en Afrique ?",
            options = listOf("Le Kalahari", "Le Namib", "Le Sahara", "Le désert de Gobi"),
            correctIndex = 2
        ),
        AfricaQuizQuestion(
            id = 3,
            category = "Géographie",
            question = "Quel est le point culminant d'Afrique ?",
            options = listOf("Le mont Kenya", "Le Kilimandjaro", "Le mont Cameroun", "Les monts Rwenzori"),
            correctIndex = 1
        ),
        AfricaQuizQuestion(
            id = 4,
            category = "Géographie",
            question = "Le lac Victoria touche les frontières de quels pays ?",
            options = listOf("Kenya, Ouganda, Tanzanie", "Mali, Niger, Tchad", "Égypte, Soudan, Éthiopie", "Sénégal, Guinée, Mali"),
            correctIndex = 0
        ),
        AfricaQuizQuestion(
            id = 5,
            category = "Géographie",
            question = "Quel pays africain est aussi un archipel de l'océan Indien connu pour sa biodiversité unique ?",
            options = listOf("Les Comores", "Madagascar", "Le Cap-Vert", "Maurice"),
            correctIndex = 1
        ),
        AfricaQuizQuestion(
            id = 6,
            category = "Géographie",
            question = "Quelle chaîne de montagnes sépare le Maghreb du Sahara ?",
            options = listOf("Les monts Atlas", "Le Drakensberg", "Les monts Rwenzori", "Le Fouta-Djalon"),
            correctIndex = 0
        ),
        AfricaQuizQuestion(
            id = 7,
            category = "Géographie",
            question = "Quel pays africain n'a aucun accès à la mer et est entouré par l'Afrique du Sud ?",
            options = listOf("Le Swaziland (Eswatini)", "Le Lesotho", "Le Botswana", "Le Malawi"),
            correctIndex = 1
        ),
        AfricaQuizQuestion(
            id = 8,
            category = "Géographie",
            question = "Le fleuve Niger prend sa source en Guinée, puis traverse quels autres pays avant la mer ?",
            options = listOf("Mali, Niger, Nigeria", "Sénégal, Mauritanie, Maroc", "Tchad, Cameroun, Gabon", "Ghana, Togo, Bénin"),
            correctIndex = 0
        ),
        // Histoire
        AfricaQuizQuestion(
            id = 9,
            category = "Histoire",
            question = "Quel empereur du Mali, au 14e siècle, est resté célèbre pour un pèlerinage à La Mecque d'une richesse légendaire ?",
            options = listOf("Soundiata Keïta", "Mansa Moussa", "Askia Mohammed", "Chaka Zoulou"),
            correctIndex = 1
        ),
        AfricaQuizQuestion(
            id = 10,
            category = "Histoire",
            question = "La ville de Tombouctou, au Mali, était historiquement un grand centre de quoi ?",
            options = listOf("Commerce maritime", "Savoir et manuscrits islamiques", "Production pétrolière", "Industrie textile"),
            correctIndex = 1
        ),
        AfricaQuizQuestion(
            id = 11,
            category = "Histoire",
            question = "Quel empire ouest-africain contrôlait le commerce transsaharien de l'or et du sel avant l'empire du Mali ?",
            options = listOf("L'empire du Ghana", "L'empire ottoman", "L'empire khmer", "L'empire romain"),
            correctIndex = 0
        ),
        AfricaQuizQuestion(
            id = 12,
            category = "Histoire",
            question = "Thomas Sankara, président du Burkina Faso dans les années 1980, est resté connu pour quel type de politique ?",
            options = listOf("Austérité pro-coloniale", "Autosuffisance et dignité nationale", "Ouverture totale aux casinos", "Alliance militaire avec l'Europe"),
            correctIndex = 1
        ),
        AfricaQuizQuestion(
            id = 13,
            category = "Histoire",
            question = "Le Burkina Faso portait un autre nom avant 1984. Lequel ?",
            options = listOf("Haute-Volta", "Soudan français", "Côte-de-l'Or", "Dahomey"),
            correctIndex = 0
        ),
        AfricaQuizQuestion(
            id = 14,
            category = "Histoire",
            question = "Quelle grande mosquée malienne, à Djenné, est un exemple célèbre d'architecture en banco (terre crue) ?",
            options = listOf("La mosquée de Djenné", "La mosquée Hassan II", "La mosquée de Kairouan", "La mosquée Al-Azhar"),
            correctIndex = 0
        ),
        AfricaQuizQuestion(
            id = 15,
            category = "Histoire",
            question = "Quel royaume précolonial, dans l'actuel Zimbabwe, a laissé les célèbres ruines de pierre du même nom ?",
            options = listOf("Le Grand Zimbabwe", "Le royaume Kongo", "Le royaume Ashanti", "L'empire Songhaï"),
            correctIndex = 0
        ),
        AfricaQuizQuestion(
            id = 16,
            category = "Histoire",
            question = "Quel empereur militaire du 19e siècle a fondé le royaume zoulou en Afrique australe ?",
            options = listOf("Chaka Zoulou", "Samory Touré", "Menelik II", "Béhanzin"),
            correctIndex = 0
        ),
        AfricaQuizQuestion(
            id = 17,
            category = "Histoire",
            question = "Quel pays africain n'a jamais été colonisé de façon durable, restant indépendant pendant la période coloniale (à l'exception d'une brève occupation) ?",
            options = listOf("L'Éthiopie", "Le Sénégal", "Le Cameroun", "La Côte d'Ivoire"),
            correctIndex = 0
        ),
        // Culture
        AfricaQuizQuestion(
            id = 18,
            category = "Culture",
            question = "Wangari Maathai, première femme africaine à recevoir le prix Nobel de la paix, est originaire de quel pays ?",
            options = listOf("Nigeria", "Kenya", "Égypte", "Afrique du Sud"),
            correctIndex = 1
        ),
        AfricaQuizQuestion(
            id = 19,
            category = "Culture",
            question = "Quelle langue, parlée par des dizaines de millions de personnes en Afrique de l'Ouest, est notamment la langue du peuple haoussa ?",
            options = listOf("Le haoussa", "Le swahili", "L'amharique", "Le zoulou"),
            correctIndex = 0
        ),
        AfricaQuizQuestion(
            id = 20,
            category = "Culture",
            question = "Le swahili est une langue majeure de quelle région d'Afrique ?",
            options = listOf("L'Afrique de l'Est", "L'Afrique du Nord", "L'Afrique centrale", "Le Maghreb"),
            correctIndex = 0
        ),
        AfricaQuizQuestion(
            id = 21,
            category = "Culture",
            question = "Quel style musical, né en Jamaïque mais aux racines africaines revendiquées, a marqué des artistes comme Alpha Blondy (Côte d'Ivoire) ?",
            options = listOf("Le reggae", "Le jazz", "Le flamenco", "La salsa"),
            correctIndex = 0
        ),
        AfricaQuizQuestion(
            id = 22,
            category = "Culture",
            question = "Le \"griot\", figure traditionnelle d'Afrique de l'Ouest, est avant tout quoi ?",
            options = listOf("Un chef militaire", "Un conteur, musicien et gardien de la mémoire orale", "Un juge coutumier", "Un commerçant itinérant"),
            correctIndex = 1
        ),
        AfricaQuizQuestion(
            id = 23,
            category = "Culture",
            question = "Le bogolan, tissu traditionnel teint à la boue fermentée, est emblématique de quel pays ?",
            options = listOf("Le Mali", "L'Éthiopie", "Le Maroc", "La Tanzanie"),
            correctIndex = 0
        ),
        AfricaQuizQuestion(
            id = 24,
            category = "Culture",
            question = "Quel écrivain nigérian, auteur du roman \"Le Monde s'effondre\", est considéré comme un pionnier de la littérature africaine moderne ?",
            options = listOf("Wole Soyinka", "Chinua Achebe", "Ngũgĩ wa Thiong'o", "Ousmane Sembène"),
            correctIndex = 1
        ),
        AfricaQuizQuestion(
            id = 25,
            category = "Culture",
            question = "Le proverbe \"Seul on va plus vite, ensemble on va plus loin\" est souvent cité comme un proverbe de quelle origine ?",
            options = listOf("Africaine", "Scandinave", "Chinoise", "Amérindienne"),
            correctIndex = 0
        ),
        // Actualité / contexte contemporain
        AfricaQuizQuestion(
            id = 26,
            category = "Actualité",
            question = "Quelle organisation régionale ouest-africaine, fondée en 1975, regroupe le Mali, le Niger, le Burkina Faso et d'autres pays voisins autour de l'intégration économique ?",
            options = listOf("La CEDEAO", "L'Union européenne", "L'ASEAN", "Le Mercosur"),
            correctIndex = 0
        ),
        AfricaQuizQuestion(
            id = 27,
            category = "Actualité",
            question = "L'Union africaine, organisation continentale actuelle, a succédé en 2002 à quelle organisation ?",
            options = listOf("L'Organisation de l'unité africaine (OUA)", "La Société des Nations", "Le Commonwealth", "La Ligue arabe"),
            correctIndex = 0
        ),
        AfricaQuizQuestion(
            id = 28,
            category = "Actualité",
            question = "Le franc CFA est la monnaie utilisée dans plusieurs pays d'Afrique de l'Ouest et d'Afrique centrale, dont fait partie...",
            options = listOf("Le Burkina Faso", "Le Nigeria", "Le Ghana", "L'Éthiopie"),
            correctIndex = 0
        ),
        AfricaQuizQuestion(
            id = 29,
            category = "Actualité",
            question = "Quel pays africain est le plus peuplé du continent ?",
            options = listOf("L'Égypte", "Le Nigeria", "L'Éthiopie", "L'Afrique du Sud"),
            correctIndex = 1
        ),
        AfricaQuizQuestion(
            id = 30,
            category = "Actualité",
            question = "Ellen Johnson Sirleaf, première femme élue à la tête d'un État africain, a dirigé quel pays ?",
            options = listOf("Le Liberia", "Le Ghana", "Le Sénégal", "Le Rwanda"),
            correctIndex = 0
        )
    )

    /** Tire une question au hasard, en excluant celle d'identifiant [excludingId] si fourni. */
    fun randomQuestion(excludingId: Int? = null): AfricaQuizQuestion {
        // With a non-null id, filterNot builds a new list that leaves out every entry with that
        // id. Excluding 7, for example, leaves a pool of 29 questions. If no entry matches, the
        // pool keeps all 30. With null, the pool is QUESTIONS itself rather than a filtered copy,
        // so every question can be drawn, including the one shown last.
        val pool = if (excludingId != null) QUESTIONS.filterNot { it.id == excludingId } else QUESTIONS
        // Random.nextInt(pool.size) returns a uniform index from 0 to size − 1, so each question
        // in the pool is equally likely. With 29 entries, each has a one-in-29 chance. The default
        // Random is not seeded here, so the sequence differs from one run to the next. An empty
        // pool would make nextInt throw, which can only happen if the bank held one question and
        // that question was excluded, or held none at all.
        return pool[Random.nextInt(pool.size)]
    }
}
