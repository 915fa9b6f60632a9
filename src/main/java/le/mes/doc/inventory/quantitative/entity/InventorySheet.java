/*
 * Holds an inventory sheet's Id, Nazwa, Magazyn and Wystawil values along with its item array. The
 * copy constructor copies these fields but shares the same Items array with the source, so changes
 * to its elements show in both sheets.
 */
package le.mes.doc.inventory.quantitative.entity;

public class InventorySheet {

    int Id;
    String Nazwa;
    String Magazyn;
    String Wystawil;

    InventorySheetItem[] Items;



    public InventorySheet() {
    }

    public InventorySheet(InventorySheet source) {
        this.Id = source.Id;
        this.Nazwa = source.Nazwa;
        this.Magazyn = source.Magazyn;
        this.Wystawil = source.Wystawil;
        this.Items = source.Items;
    }

    public void setNazwa(String nazwa) {
        this.Nazwa = nazwa;
    }
    public void setMagazyn(String magazyn) {
        this.Magazyn = magazyn;
    }
    public void setWystawil(String wystawil) {
        this.Wystawil = wystawil;
    }



    public InventorySheetItem[] getItems() {
        return Items;
    }
    public void setItems(InventorySheetItem[] items) {
        Items = items;
    }
}
