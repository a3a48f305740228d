package app.fs;

/**
 * Receives fact infos with their groups, flags, access rights and owner.
 */
public interface FactBundleCallback extends Callback {

  void onFactBundle(FactInfo[] results, FactInfo[][] groups, int[] flags, AccessRight[] rights, Owner owner);
}
