/*
 * Plain mutable holder passed from the view model to an album screen. Every flag starts false,
 * loadState and total start at 0 and data starts null, so a consumer sees only what the sender
 * set.
 */
package unnamed;

import com.solrimex.qm.mode.db.beans.UserDirBean;

import java.util.List;

/**
 * One result AlbumViewModel posts for an album: a page (refresh or more, loadState 0 more / 1 end /
 * 2 failed, total), or the items just deleted, copied or moved.
 */
public class AlbumUiState {
    private boolean refresh;
    private boolean deleted;
    private boolean copy;
    private boolean move;
    /**
     * Holds either a fetched page or the entries just affected by a delete, copy or move. Which
     * reading applies depends on the flag set alongside it.
     */
    private List<UserDirBean> data;
    private int loadState;
    private int total;

    public boolean isRefresh() { return refresh; }
    public void setRefresh(boolean refresh) { this.refresh = refresh; }
    public boolean isDeleted() { return deleted; }
    public void setDeleted(boolean deleted) { this.deleted = deleted; }
    public boolean isCopy() { return copy; }
    public void setCopy(boolean copy) { this.copy = copy; }
    public boolean isMove() { return move; }
    public void setMove(boolean move) { this.move = move; }
    public List<UserDirBean> getData() { return data; }
    public void setData(List<UserDirBean> data) { this.data = data; }
    public int getLoadState() { return loadState; }
    public void setLoadState(int loadState) { this.loadState = loadState; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
}
