/*
 * Holds a static table of 22 display font family names, built once when the class is first loaded.
 */
package app.theme;

public final class FontNames {
    
    public static final String[] fontNames;
    
    static {
        fontNames = new String[]{"Convergence", "Autour One", "Berkshire Swash", "Diplomata", "Ewert", "Fredericka the Great", "Griffy", "Happy Monkey", "Irish Grover", "Joti One", "Kumar One", "Luckiest Guy", "Mystery Quest", "New Rocker", "Orbitron", "Press Start 2p", "Quando", "Ribeye Marrow", "Sonsie One", "Trade Winds", "Uncial Antiqua", "Vast Shadow"};
    }
}
