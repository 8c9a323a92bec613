/*
 * Keeps the app's display texts in two parallel rows, Russian first and English second, and looks
 * one up by row and index. Callers pick the row through languageIndex, then ask getString for a
 * numbered text. Any lookup outside the table yields an empty string instead of throwing.
 */
package zenlador;

public class Localization {

    /**
     * Selects the row of strings; 0, the default, is Russian and 1 is English, and any other value
     * makes every lookup return an empty string.
     */
    static int languageIndex=0;
    /**
     * Both rows hold 41 entries, indices 0 to 40, and the same index means the same text in each,
     * so the rows must stay aligned when entries are added. Result texts often come as a heading
     * plus a second line at the next index.
     */
    static String [][] strings={
        //ru
        {
            "Жирометр", //0
            "Запуск",
            "Выход",             
            "Ваш пол",
            "Мужской",
            "Женский",
            "Ваш рост, см",
            "Ваш вес, кг",
            "К вводу",
            "Далее", //9
            "Введите рост, см:",
            "Введите вес, кг:",
            "Удалить",
            "Результаты ",
            "Ваш НОРМАЛЬНЫЙ",
            "вес по Броку",
            "кг",
            "Нужно сбросить ",
            "Нужно накопить ",
            "Всё супер!", //19
            "Ваш ИДЕАЛЬНЫЙ",
            "вес где-то",
            "Ваш Индекс Массы",
            "Дистрофия 3 ст.",
            "самая страшная",
            "Дистрофия 2 ст.",
            "хуже этого тока 3 ст",
            "Дистрофия 1 ст.",
            "почти нормально",
            "Все в норме", //29 
            "у вас =)",
            "Слегка избыточный",
            "вес у вас",
            "Ожирение 1 ст",
            "у вас",
            "Ожирение 2 ст",
            "чуть толще чем 1 ст.",
            "Ожирение 3 ст",
            "ууу жирный",
            "Ожирение 4 ст", //39 
            "опасно для здоровья!"
        },
        //иностранная
        {
            "Zenlador",
            "Start",
            "Exit",
            "Your sex",
            "Male",
            "Female",
            "Your height, cm", 
            "Your weight, kg",
            "To input",
            "Next", //9
            "Input height, cm:",
            "Input weight, kg:",
            "Delete",
            "Results ",
            "Your NORMAL",
            "weight by Brook",
            "kg",
            "Need to decrease by ",
            "Need to increase by ",
            "All is very good!", //19
            "Your IDEAL",
            "weight is",
            "Your BodyMassIndex",
            "Dystrophy 3 lvl", 
            "very danger",
            "Dystrophy 2 lvl", 
            "better than 3 lvl",
            "Dystrophy 1 lvl",
            "almost normal",
            "You have OK",
            "weight =)", //30
            "Lightly fat",
            "body you have",
            "Fatness 1 lvl",
            "better than 2 lvl",     
            "Fatness 2 lvl", 
            "worse than 1 lvl",
            "Fatness 3 lvl", 
            "you are big",
            "Fatness 4 lvl",
            "Very danger!", //40
        }
         

    };
    
    
    /**
     * Reads strings[languageIndex][tag]; for example, tag 16 gives "kg" in the English row, while
     * tag 41 or a negative tag falls outside the row.
     */
    static String getString(int tag){    
     try{return strings[languageIndex][tag];}
     catch(Exception e){}
     // Reached only when the lookup above threw, such as an out-of-range row or tag.
     return "";}
    
    
    
    
}
