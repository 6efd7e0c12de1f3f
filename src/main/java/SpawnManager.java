import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SpawnManager {

    public Vector sprites;
    private GameCanvas owner;

    public SpawnManager(GameCanvas owner) {
        this.owner = owner;
        sprites = new Vector();
        GameItem.init(owner);
    }

    public void reset() {
        this.sprites.removeAllElements();//清空物品
        int hearts = 1; //红心，默认固定1个
        int moneyBags = 20;
        int boosts = 5;
        // Level 1-3 gives 8 money bags and 2 boosts, 4-7 gives 10/4, 8-11 gives 13/5, and 12-20
        // gives 15/4. Above 20 the defaults of 20/5 apply. There is always exactly one heart.
        if (owner.level <= 3) {
             boosts=2;
             moneyBags=8;
        } else if (owner.level <= 7) {
            boosts=4;
            moneyBags=10;
        } else if (owner.level <= 11) {
            boosts=5;
            moneyBags=13;
        } else if (owner.level <= 20) {
            boosts=4;
            moneyBags=15;
        }
        //物品个数根据关卡变化，关卡越大物品越多
        spawnItems(1, moneyBags); //物品
        spawnItems(3, boosts); //加速
        spawnItems(2, hearts); //红心，每关只有一个
    }

    /**
     * 随机在地图上生成对象
     * @param type 对象类型
     * @param count 生成个数
     */
    private void spawnItems(int type, int count) {
        for (int i = 0; i < count; ++i) {
            int posX = GameUtil.randomInt(16, 352);
            int posY = GameUtil.randomInt(40, 352);

            //判断是否是放置对象的有效位置
            while (!isFreePlace(posX, posY)) {
                //实施无记忆的随机重放
                posX = GameUtil.randomInt(16, 352);
                posY = GameUtil.randomInt(53, 352);
            }

            GameItem s = new GameItem(type, posX, posY); //构造物品精灵

            sprites.addElement(s);
        }
    }

    public void paint(Graphics g) {
        //按顺序绘制所有对象
        for (int i = 0; i < sprites.size(); i+=1) {
            GameItem s = (GameItem) sprites.elementAt(i);
            s.paint(g);
        }
    }

    public void update() {
        boolean remaining = false;
        int index = 0;
        // Index advances only when the sprite is kept, because removal shifts later elements down.
        while (index < sprites.size()) {
            GameItem s = (GameItem) sprites.elementAt(index);
            s.update();
            if (s.active) {
                if (1 == s.type) {//物品
                    remaining = true;
                }
                index++;
            } else {
                sprites.removeElementAt(index);
            }
        }
        // Called on every update in which no active type 1 sprite is left, including when the list
        // is empty.
        if (!remaining) {
            owner.onLevelPass();
        }
    }

    private boolean isFreePlace(int x, int y) {
        boolean free = false;

        // Not near the player 
        if (((x < owner.player.posX + owner.player.width)
                && ((x + 50) > owner.player.posX))
                && (((y - 50) < owner.player.posY)
                && (y > (owner.player.posY - owner.player.height)))) {
            return free;
        }

        // Define 2 points - bottom left(x1, y1) and top right(x2, y2)
        int x1,y1,x2,y2;

        // Whether each point lies on a tile listed in tileKinds
        boolean solid1 = false;
        boolean solid2 = false;
        boolean solid3 = false;
        boolean solid4 = false;

        // Define object size
        int tWidth = 15;
        int tHeight = 21;
        
        // Check point1 x,y
        x1 = ((x / 16));
        y1 = ((y - tHeight / 2) / 16);
       
        // Spawn ranges reach column 22 and row 21, so tiles must be at least that large.
        int tile1 = MapRenderer.tiles[y1][x1];
       
       
        // Check point2 x,y
        x2 = (((x + tWidth) / 16));
        y2 = ((y - tHeight / 2) / 16);
        int tile2 = MapRenderer.tiles[y2][x2];
        
        // Check  point3 x,y
        x1 = ((x / 16));
        y1 = ((y - 4) / 16);
        int tile3 = MapRenderer.tiles[y1][x1];

        // Check  point4 x,y
        x2 = (((x + tWidth) / 16));
        y2 = ((y - 4) / 16);
        int tile4 = MapRenderer.tiles[y2][x2];

        // Check if the 4 points are part of the tileKinds array
        for (int j = (MapRenderer.tileKinds.length - 1); j >= 0; j--) {
            if (tile1 == MapRenderer.tileKinds[j]) {
                solid1 = true;
            }

            if (tile2 == MapRenderer.tileKinds[j]) {
                solid2 = true;
            }

            if (tile3 == MapRenderer.tileKinds[j]) {
                solid3 = true;
            }

            if (tile4 == MapRenderer.tileKinds[j]) {
                solid4 = true;
            }

            // The place is free only when all 4 points match; no need to test anymore
            if (solid1 && solid2 && solid3 && solid4) {
                free = true;
                break;
            }
        }

        return free;
    }
}
