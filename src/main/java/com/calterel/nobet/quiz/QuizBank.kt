/*
 * Holds the fixed, in-memory bank of French daily quiz questions, each with four answer options
 * and the index of the correct one. QuizRepository.todaysQuestion reads this list and picks an
 * entry by taking the current day number modulo the list size. The position of an entry in the
 * list, not its id, decides which day shows it. There is no state and no call order to respect.
 * Ids run from 1 to 24 in list order, and from the third entry on the categories Discipline,
 * Argent and Culture repeat in turn, giving 9, 8 and 7 entries.
 */
package com.calterel.nobet.quiz

/**
 * Singleton object: the list is built once, on first access, and every caller shares it for the
 * life of the process.
 */
object QuizBank {
    /**
     * Each entry has exactly four options, and its correctIndex is 0, 1 or 2, always a valid
     * position among them; ids are unique. The list must stay non-empty, because todaysQuestion
     * takes the day number modulo its size. Inserting, removing or reordering entries shifts the
     * question every day maps to. With 24 entries the cycle repeats every 24 days, and day 19000
     * gives 19000 % 24 = 16, the Wangari Maathai question (id 17). A 25th entry would move that
     * day to 19000 % 25 = 0, question id 1.
     */
    val QUESTIONS = listOf(
        QuizQuestion(
            id = 1,
            category = "Discipline",
            question = "Un craving (une envie forte) dure en moyenne combien de temps s'il n'est pas suivi d'action ?",
            options = listOf("Toute la journée", "10 à 20 minutes", "Une semaine", "Il ne s'arrête jamais"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 2,
            category = "Argent",
            question = "Dans les jeux de paris sportifs, qui est structurellement gagnant sur le long terme ?",
            options = listOf("Le joueur régulier", "La plateforme de paris", "Personne, c'est équilibré", "L'équipe favorite"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 3,
            category = "Discipline",
            question = "Quelle habitude aide le plus à tenir une série (streak) longue ?",
            options = listOf("Attendre d'avoir la motivation", "Se fixer un rituel à heure fixe", "Ne rien planifier", "Compter uniquement sur la volonté"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 4,
            category = "Argent",
            question = "Un budget mensuel sert d'abord à quoi ?",
            options = listOf("Impressionner les autres", "Savoir où va son argent avant de le dépenser", "Emprunter plus facilement", "Rien de concret"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 5,
            category = "Culture",
            question = "Quel empire ouest-africain contrôlait le commerce de l'or et du sel au 14e siècle ?",
            options = listOf("L'empire du Mali", "L'empire romain", "L'empire ottoman", "L'empire khmer"),
            correctIndex = 0
        ),
        QuizQuestion(
            id = 6,
            category = "Discipline",
            question = "Que recommande-t-on de faire juste après avoir résisté à une envie ?",
            options = listOf("Se féliciter et noter la victoire", "Vérifier une dernière fois l'app", "Ne rien faire de spécial", "Oublier tout de suite"),
            correctIndex = 0
        ),
        QuizQuestion(
            id = 7,
            category = "Argent",
            question = "Quel est le principal risque des paris \"à cote élevée\" (gros gain rare) ?",
            options = listOf("Ils sont toujours rentables", "Ils encouragent à miser de plus en plus pour se refaire", "Ils sont interdits partout", "Aucun risque particulier"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 8,
            category = "Culture",
            question = "La ville de Tombouctou, au Mali, était historiquement réputée pour quoi ?",
            options = listOf("Ses mines de diamant", "Ses manuscrits et son savoir", "Son port maritime", "Ses usines textiles"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 9,
            category = "Discipline",
            question = "Le sommeil joue quel rôle dans la maîtrise des impulsions ?",
            options = listOf("Aucun rôle", "Un manque de sommeil affaiblit le contrôle de soi", "Il ne fait que fatiguer les muscles", "Il augmente toujours la motivation"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 10,
            category = "Argent",
            question = "\"Chasing losses\" (courir après ses pertes) désigne quoi ?",
            options = listOf("Économiser après une perte", "Miser encore plus pour se refaire après avoir perdu", "Arrêter immédiatement de jouer", "Un type de compte bancaire"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 11,
            category = "Culture",
            question = "Le Burkina Faso a pris ce nom (signifiant \"pays des hommes intègres\") en quelle décennie ?",
            options = listOf("Les années 1960", "Les années 1980", "Les années 2000", "Les années 1930"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 12,
            category = "Discipline",
            question = "Remplacer une envie par une action de 60 secondes (marche, respiration) sert surtout à quoi ?",
            options = listOf("Rien, c'est symbolique", "Laisser le pic de l'envie redescendre", "Se punir", "Perdre du temps"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 13,
            category = "Argent",
            question = "Épargner une petite somme chaque mois, même faible, a quel effet sur le long terme ?",
            options = listOf("Aucun effet notable", "Ça construit une habitude et un filet de sécurité", "Ça complique tout", "Ça ne sert qu'aux riches"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 14,
            category = "Culture",
            question = "Quel fleuve traverse le Burkina Faso et plusieurs pays voisins d'Afrique de l'Ouest ?",
            options = listOf("Le Nil", "Le Congo", "La Volta", "Le Zambèze"),
            correctIndex = 2
        ),
        QuizQuestion(
            id = 15,
            category = "Discipline",
            question = "Qu'est-ce qui aide le plus à garder un engagement difficile dans la durée ?",
            options = listOf("Le garder secret de tout le monde", "En parler à une personne de confiance", "Se fixer des objectifs flous", "Ne jamais faire le bilan"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 16,
            category = "Argent",
            question = "Une cote de pari élevée signifie généralement quoi ?",
            options = listOf("Le résultat est très probable", "Le résultat est jugé peu probable par la plateforme", "Le gain est garanti", "Rien de particulier"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 17,
            category = "Culture",
            question = "Wangari Maathai, première femme africaine Nobel de la paix, est originaire de quel pays ?",
            options = listOf("Kenya", "Sénégal", "Égypte", "Afrique du Sud"),
            correctIndex = 0
        ),
        QuizQuestion(
            id = 18,
            category = "Discipline",
            question = "Une rechute après une longue série signifie quoi, selon une approche saine ?",
            options = listOf("Tout est perdu, il faut abandonner", "Une étape à traverser, pas un échec définitif", "Qu'on n'y arrivera jamais", "Que la série n'a jamais existé"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 19,
            category = "Argent",
            question = "Diversifier ses sources de revenus sert principalement à quoi ?",
            options = listOf("Réduire la dépendance à une seule source", "Payer plus d'impôts", "Compliquer sa comptabilité pour rien", "Rien de particulier"),
            correctIndex = 0
        ),
        QuizQuestion(
            id = 20,
            category = "Culture",
            question = "La Grande Mosquée de Djenné, au Mali, est un exemple célèbre d'architecture en quoi ?",
            options = listOf("Béton armé", "Banco (terre crue)", "Marbre", "Acier"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 21,
            category = "Discipline",
            question = "Se fixer un objectif \"zéro jamais\" plutôt que \"un jour à la fois\" a quel risque ?",
            options = listOf("Aucun risque", "Rendre l'objectif écrasant et décourageant au premier faux pas", "Rendre les choses plus simples", "Accélérer les progrès"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 22,
            category = "Argent",
            question = "Un bookmaker fixe ses cotes principalement pour quoi ?",
            options = listOf("Être toujours juste envers les parieurs", "Garantir sa marge quel que soit le résultat", "Aider les parieurs à gagner", "Par tradition, sans calcul"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 23,
            category = "Culture",
            question = "Thomas Sankara, ancien président du Burkina Faso, est resté connu pour quel type de politique ?",
            options = listOf("Politiques d'austérité pro-occidentales", "Réformes d'autosuffisance et de dignité nationale", "Ouverture totale aux casinos", "Absence totale de réforme"),
            correctIndex = 1
        ),
        QuizQuestion(
            id = 24,
            category = "Discipline",
            question = "Qu'est-ce qui rend une habitude durable la plus solide ?",
            options = listOf("La répétition régulière, même imparfaite", "Un seul effort ponctuel très intense", "L'improvisation totale", "Ne jamais en parler"),
            correctIndex = 0
        )
    )
}
