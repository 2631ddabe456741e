package fondos.flores;

/** Told which adapter position a tap landed on. */
public interface ItemClickListener {
    void onItemClick(int position);
}
