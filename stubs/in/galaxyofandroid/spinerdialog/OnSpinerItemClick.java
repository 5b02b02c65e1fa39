// Stand-in for the spinner dialog library, which no registry serves: only the members this app calls.
package in.galaxyofandroid.spinerdialog;

public interface OnSpinerItemClick {
    void onClick(String item, int position);
}
